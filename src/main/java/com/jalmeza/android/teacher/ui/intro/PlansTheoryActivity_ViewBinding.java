/*
 * Butter Knife binding for PlansTheoryActivity: the constructor finds the grid, the next button,
 * both text actions and the rl_bg container in source and assigns them to target, failing on a
 * missing id or a wrong type. unbind nulls all five fields and then target, so a second unbind
 * throws IllegalStateException.
 */
package com.jalmeza.android.teacher.ui.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewGridView;

public class PlansTheoryActivity_ViewBinding<T extends PlansTheoryActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PlansTheoryActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ngv_theory = Utils.findRequiredViewAsType(source, R.id.ngv_theory, "field 'ngv_theory'", NewGridView.class);
        target.btn_set_next = Utils.findRequiredViewAsType(source, R.id.btn_set_next, "field 'btn_set_next'", Button.class);
        target.tv_not_set = Utils.findRequiredViewAsType(source, R.id.tv_not_set, "field 'tv_not_set'", TextView.class);
        target.tv_not_pre = Utils.findRequiredViewAsType(source, R.id.tv_not_pre, "field 'tv_not_pre'", TextView.class);
        // rl_bg is checked only as a ViewGroup, so any ViewGroup subclass in the layout satisfies
        // it, while ngv_theory must be a NewGridView.
        target.rl_bg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rl_bg'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ngv_theory = null;
        target.btn_set_next = null;
        target.tv_not_set = null;
        target.tv_not_pre = null;
        target.rl_bg = null;

        this.target = null;
    }
}
