/*
 * Binds the five TextView fields of an EvalutationCatDetailsSubListAdapter.ViewHolder to views
 * found by id in a row view, and clears them again. The constructor fills every field at once with
 * Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong type. unbind
 * nulls the same fields and drops the stored target, so calls must come in the order bind then
 * unbind, once each.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class EvalutationCatDetailsSubListAdapter$ViewHolder_ViewBinding<T extends EvalutationCatDetailsSubListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EvalutationCatDetailsSubListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is only used in the exception message when the lookup fails.
    target.catdetail_sub_title_tv = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_title_tv, "field 'catdetail_sub_title_tv'", TextView.class);
    target.catdetail_sub_content_tv = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_content_tv, "field 'catdetail_sub_content_tv'", TextView.class);
    target.catdetail_sub_untest_btn = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_untest_btn, "field 'catdetail_sub_untest_btn'", TextView.class);
    target.catdetail_sub_unpass_btn = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_unpass_btn, "field 'catdetail_sub_unpass_btn'", TextView.class);
    target.catdetail_sub_passed_btn = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_passed_btn, "field 'catdetail_sub_passed_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.catdetail_sub_title_tv = null;
    target.catdetail_sub_content_tv = null;
    target.catdetail_sub_untest_btn = null;
    target.catdetail_sub_unpass_btn = null;
    target.catdetail_sub_passed_btn = null;

    // Clearing target last is what makes the check above fail on any later call.
    this.target = null;
  }
}
