/*
 * Looks up the fragment's list and swipe layout by id and assigns them to its fields, failing at
 * bind time if either view is missing or has another type, and clears both fields on unbind.
 */
package com.jalmeza.android.teacher.fragment.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class GradePlansListFragment_ViewBinding<T extends GradePlansListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GradePlansListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.qrlv_grade_plans = Utils.findRequiredViewAsType(source, R.id.qrlv_grade_plans, "field 'qrlv_grade_plans'", ListView.class);
    target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.qrlv_grade_plans = null;
    target.srl_pull_push = null;

    this.target = null;
  }
}
