/*
 * Binds the list view and the empty-content container of a SyllabusContentDataFragment by id from
 * the given root view, and nulls both fields on unbind.
 */
package com.jalmeza.android.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class SyllabusContentDataFragment_ViewBinding<T extends SyllabusContentDataFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SyllabusContentDataFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // has another type.
        target.lv_schedule_content = Utils.findRequiredViewAsType(source, R.id.lv_schedule_content, "field 'lv_schedule_content'", ListView.class);
        target.loading_no_content = Utils.findRequiredViewAsType(source, R.id.loading_no_content, "field 'loading_no_content'", ViewGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv_schedule_content = null;
        target.loading_no_content = null;

        this.target = null;
    }
}
