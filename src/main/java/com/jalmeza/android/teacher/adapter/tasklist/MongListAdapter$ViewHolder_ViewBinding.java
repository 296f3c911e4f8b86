/*
 * Binds a MongListAdapter.ViewHolder to the views of one inflated list row and later releases
 * them. The constructor looks up ten views in the row by id and stores each one in the matching
 * holder field. unbind sets those fields and its own target back to null. ButterKnife.bind, called
 * in the holder's constructor, finds this class from the holder's class name plus the _ViewBinding
 * suffix, so this name must stay in step with the holder.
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

public class MongListAdapter$ViewHolder_ViewBinding<T extends MongListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MongListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in source or the view is not of the given
    // class, and the quoted field name goes into that error message. Each new @BindView field in
    // ViewHolder needs a line here and a matching null assignment in unbind.
    target.ll_mong_item = Utils.findRequiredViewAsType(source, R.id.ll_mong_item, "field 'll_mong_item'", LinearLayout.class);
    target.iv_plan_head = Utils.findRequiredViewAsType(source, R.id.iv_plan_head, "field 'iv_plan_head'", ImageView.class);
    target.tv_plan_name = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tv_plan_name'", TextView.class);
    target.tv_plan_content = Utils.findRequiredViewAsType(source, R.id.tv_plan_content, "field 'tv_plan_content'", TextView.class);
    target.ffl_plan_tags = Utils.findRequiredViewAsType(source, R.id.ffl_plan_tags, "field 'ffl_plan_tags'", FilterFlowLayout.class);
    target.ll_plane_del = Utils.findRequiredViewAsType(source, R.id.ll_plane_del, "field 'll_plane_del'", LinearLayout.class);
    target.trb_plan_schedule = Utils.findRequiredViewAsType(source, R.id.trb_plan_schedule, "field 'trb_plan_schedule'", ToggleableRadioButton.class);
    target.btn_plan = Utils.findRequiredViewAsType(source, R.id.btn_plan, "field 'btn_plan'", Button.class);
    target.tv_plan_reason = Utils.findRequiredViewAsType(source, R.id.tv_plan_reason, "field 'tv_plan_reason'", TextView.class);
    target. rl_head_container = Utils.findRequiredViewAsType(source, R.id.rl_head_container, "field 'rl_head_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_mong_item = null;
    target.iv_plan_head = null;
    target.tv_plan_name = null;
    target.tv_plan_content = null;
    target.ffl_plan_tags = null;
    target.ll_plane_del = null;
    target.trb_plan_schedule = null;
    target.btn_plan = null;
    target.tv_plan_reason = null;
    target. rl_head_container = null;

    this.target = null;
  }
}
