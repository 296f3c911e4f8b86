/*
 * Fills the view fields of UnShowListAdapter.ViewHolder from an inflated row and later clears
 * them. The constructor looks up each id under source and assigns the view to the matching holder
 * field. unbind nulls those same fields and then drops its own reference to the holder, so it can
 * succeed only once per binding.
 */
package com.jalmeza.android.teacher.adapter.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

/**
 * Provides unbinding capabilities for <code>UnShowListAdapter.ViewHolder</code>.
 */
public class UnShowListAdapter$ViewHolder_ViewBinding<T extends UnShowListAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public UnShowListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or its view is not of the given class,
    // and the quoted field name goes into the message. The row layout must therefore contain all
    // ten views with these types.
    target.ll_mong_item = Utils.findRequiredViewAsType(source, R.id.ll_mong_item, "field 'll_mong_item'", LinearLayout.class);
    target.iv_plan_head = Utils.findRequiredViewAsType(source, R.id.iv_plan_head, "field 'iv_plan_head'", ImageView.class);
    target.tv_plan_name = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tv_plan_name'", TextView.class);
    target.tv_plan_content = Utils.findRequiredViewAsType(source, R.id.tv_plan_content, "field 'tv_plan_content'", TextView.class);
    target.ffl_plan_tags = Utils.findRequiredViewAsType(source, R.id.ffl_plan_tags, "field 'ffl_plan_tags'", FilterFlowLayout.class);
    target.ll_plane_del = Utils.findRequiredViewAsType(source, R.id.ll_plane_del, "field 'll_plane_del'", LinearLayout.class);
    target.trb_plan_schedule = Utils.findRequiredViewAsType(source, R.id.trb_plan_schedule, "field 'trb_plan_schedule'", ToggleableRadioButton.class);
    target.btn_plan_left = Utils.findRequiredViewAsType(source, R.id.btn_plan_left, "field 'btn_plan_left'", Button.class);
    target.btn_plan_right = Utils.findRequiredViewAsType(source, R.id.btn_plan_right, "field 'btn_plan_right'", Button.class);
    target.rl_head_container = Utils.findRequiredViewAsType(source, R.id.rl_head_container, "field 'rl_head_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_mong_item = null;
    target.iv_plan_head = null;
    target.tv_plan_name = null;
    target.tv_plan_content = null;
    target.ffl_plan_tags = null;
    target.ll_plane_del = null;
    target.trb_plan_schedule = null;
    target.btn_plan_left = null;
    target.btn_plan_right = null;
    target.rl_head_container = null;

    // Cleared only after the holder fields, because the check above relies on this reference.
    this.target = null;
  }
}
