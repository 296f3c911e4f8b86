/*
 * Butter Knife binder for MongListFragment: the constructor looks up five views by id in the given
 * root view, casts each to its field's type and stores it on the target fragment, and unbind nulls
 * those same fields and drops the target. The constructor runs once before unbind, and unbind may
 * run only once, because a second call finds target null and throws IllegalStateException.
 */
package com.jalmeza.android.teacher.fragment.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class MongListFragment_ViewBinding<T extends MongListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MongListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
    // from source, so the layout must contain all five ids.
    target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
    target.lv_mong_fragment = Utils.findRequiredViewAsType(source, R.id.lv_mong_fragment, "field 'lv_mong_fragment'", ListView.class);
    target.mong_empty_rlay = Utils.findRequiredViewAsType(source, R.id.mong_empty_rlay, "field 'mong_empty_rlay'", ViewGroup.class);
    target.mong_empty_rlay_days = Utils.findRequiredViewAsType(source, R.id.mong_empty_rlay_days, "field 'mong_empty_rlay_days'", ViewGroup.class);
    target.class_plan_empty_days = Utils.findRequiredViewAsType(source, R.id.class_plan_empty_days, "field 'class_plan_empty_days'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.srl_pull_push = null;
    target.lv_mong_fragment = null;
    target.mong_empty_rlay = null;
    target.mong_empty_rlay_days = null;
    target.class_plan_empty_days = null;

    this.target = null;
  }
}
