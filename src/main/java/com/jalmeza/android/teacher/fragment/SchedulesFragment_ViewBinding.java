/*
 * Binds the tab strip and view pager of a SchedulesFragment by looking them up by id in the given
 * root view, and clears both fields again on unbind.
 */
package com.jalmeza.android.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

public class SchedulesFragment_ViewBinding<T extends SchedulesFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SchedulesFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type.
        target.tabStrip = Utils.findRequiredViewAsType(source, R.id.pager_tabstrip, "field 'tabStrip'", PagerSlidingTabStrip.class);
        target.contentPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'contentPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabStrip = null;
        target.contentPager = null;

        this.target = null;
    }
}
