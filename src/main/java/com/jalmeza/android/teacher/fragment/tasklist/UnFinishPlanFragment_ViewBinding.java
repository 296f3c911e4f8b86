/*
 * Copies the plan list view and the empty-state view out of an inflated layout into the fragment's
 * fields through ButterKnife, and nulls them again on unbind. The constructor must run before
 * unbind, and unbind works only once: a second call finds target null and throws.
 */
package com.jalmeza.android.teacher.fragment.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.pullrecycleview.PullLoadMoreRecyclerView;

public class UnFinishPlanFragment_ViewBinding<T extends UnFinishPlanFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UnFinishPlanFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.plansRv = Utils.findRequiredViewAsType(source, R.id.plan_rv, "field 'plansRv'", PullLoadMoreRecyclerView.class);
    target.emptyVs = Utils.findRequiredView(source, R.id.empty_vs, "field 'emptyVs'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plansRv = null;
    target.emptyVs = null;

    this.target = null;
  }
}
