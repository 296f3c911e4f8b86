/*
 * Butter Knife binding for PlansIntroActivity: the constructor looks up btn_set_begin and
 * tv_not_set in source and stores them on target. unbind nulls both fields and drops target, so
 * calling unbind a second time throws IllegalStateException.
 */
package com.jalmeza.android.teacher.ui.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class PlansIntroActivity_ViewBinding<T extends PlansIntroActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PlansIntroActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not of the given class;
        // the quoted text names the field in that error.
        target.btn_set_begin = Utils.findRequiredViewAsType(source, R.id.btn_set_begin, "field 'btn_set_begin'", Button.class);
        target.tv_not_set = Utils.findRequiredViewAsType(source, R.id.tv_not_set, "field 'tv_not_set'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_set_begin = null;
        target.tv_not_set = null;

        this.target = null;
    }
}
