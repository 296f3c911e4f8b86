/*
 * Butter Knife binding that, on construction, fills ClassPlanFragment's plansRv and emptyVs from
 * the source view and fails if either id is missing; unbind nulls both fields and the target.
 */
package com.jalmeza.android.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.pullrecycleview.PullLoadMoreRecyclerView;

public class ClassPlanFragment_ViewBinding<T extends ClassPlanFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ClassPlanFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.plansRv = Utils.findRequiredViewAsType(source, R.id.plan_rv, "field 'plansRv'", PullLoadMoreRecyclerView.class);
        target.emptyVs = Utils.findRequiredView(source, R.id.empty_vs, "field 'emptyVs'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.plansRv = null;
        target.emptyVs = null;

        this.target = null;
    }
}
