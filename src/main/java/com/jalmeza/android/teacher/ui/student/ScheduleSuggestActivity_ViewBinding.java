/*
 * Connects ScheduleSuggestActivity's fields to the views in its layout and releases them. The
 * constructor fetches each view by id from source with a type check and assigns it to the matching
 * field. unbind nulls those fields and forgets the target, and throws IllegalStateException if it
 * is called again.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewListView;

public class ScheduleSuggestActivity_ViewBinding<T extends ScheduleSuggestActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  protected T target;

  @UiThread
  public ScheduleSuggestActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so the layout must
    // declare these lists as NewListView.
    target.iv_suggest_close = Utils.findRequiredViewAsType(source, R.id.iv_suggest_close, "field 'iv_suggest_close'", ImageView.class);
    target.tv_suggest_title = Utils.findRequiredViewAsType(source, R.id.tv_suggest_title, "field 'tv_suggest_title'", TextView.class);
    target.ll_suggest_before = Utils.findRequiredViewAsType(source, R.id.ll_suggest_before, "field 'll_suggest_before'", LinearLayout.class);
    target.nlv_suggest_before = Utils.findRequiredViewAsType(source, R.id.nlv_suggest_before, "field 'nlv_suggest_before'", NewListView.class);
    target.ll_suggest_mid = Utils.findRequiredViewAsType(source, R.id.ll_suggest_mid, "field 'll_suggest_mid'", LinearLayout.class);
    target.nlv_suggest_mid = Utils.findRequiredViewAsType(source, R.id.nlv_suggest_mid, "field 'nlv_suggest_mid'", NewListView.class);
    target.ll_suggest_after = Utils.findRequiredViewAsType(source, R.id.ll_suggest_after, "field 'll_suggest_after'", LinearLayout.class);
    target.nlv_suggest_after = Utils.findRequiredViewAsType(source, R.id.nlv_suggest_after, "field 'nlv_suggest_after'", NewListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_suggest_close = null;
    target.tv_suggest_title = null;
    target.ll_suggest_before = null;
    target.nlv_suggest_before = null;
    target.ll_suggest_mid = null;
    target.nlv_suggest_mid = null;
    target.ll_suggest_after = null;
    target.nlv_suggest_after = null;

    this.target = null;
  }
}
