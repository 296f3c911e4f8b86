/*
 * Binds the text and delete icon of an AdapterForLinearLayout.ViewHolder to views looked up under
 * one inflated plans_item row. unbind nulls both fields and the target, and is allowed once per
 * binding.
 */
package com.jalmeza.android.teacher.adapter.plans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class AdapterForLinearLayout$ViewHolder_ViewBinding<T extends AdapterForLinearLayout.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterForLinearLayout$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, with the quoted field name in the
    // error.
    target.tvPlanConent = Utils.findRequiredViewAsType(source, R.id.tv_plan_content, "field 'tvPlanConent'", TextView.class);
    target.iv_plan_del = Utils.findRequiredViewAsType(source, R.id.iv_plan_del, "field 'iv_plan_del'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice reaches this throw, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPlanConent = null;
    target.iv_plan_del = null;

    this.target = null;
  }
}
