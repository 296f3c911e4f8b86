/*
 * Butter Knife binding for PlansIntroEndActivity: the constructor finds btn_set_next, tv_not_set
 * and tv_not_pre in source and assigns them to target, each lookup failing if the view is missing
 * or of another type. unbind nulls the three fields and then target, so a repeated unbind throws
 * IllegalStateException.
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

public class PlansIntroEndActivity_ViewBinding<T extends PlansIntroEndActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PlansIntroEndActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.btn_set_next = Utils.findRequiredViewAsType(source, R.id.btn_set_next, "field 'btn_set_next'", Button.class);
        target.tv_not_set = Utils.findRequiredViewAsType(source, R.id.tv_not_set, "field 'tv_not_set'", TextView.class);
        target.tv_not_pre = Utils.findRequiredViewAsType(source, R.id.tv_not_pre, "field 'tv_not_pre'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_set_next = null;
        target.tv_not_set = null;
        target.tv_not_pre = null;

        this.target = null;
    }
}
