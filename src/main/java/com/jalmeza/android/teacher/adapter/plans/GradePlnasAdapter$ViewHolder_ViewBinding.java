/*
 * Connects a GradePlnasAdapter.ViewHolder to the views of one row. The constructor looks up each
 * of thirteen ids inside the source view and stores the cast view in the matching holder field.
 * unbind later sets those same fields back to null. The holder is kept in target between the two
 * calls, and unbind can succeed only once.
 */
package com.jalmeza.android.teacher.adapter.plans;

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

public class GradePlnasAdapter$ViewHolder_ViewBinding<T extends GradePlnasAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GradePlnasAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view found is not of
    // the given class, and the quoted field name goes into that error message.
    target.ll_comment_bg = Utils.findRequiredViewAsType(source, R.id.ll_comment_bg, "field 'll_comment_bg'", LinearLayout.class);
    target.ll_common_item = Utils.findRequiredViewAsType(source, R.id.ll_common_item, "field 'll_common_item'", LinearLayout.class);
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.iv_plan_head = Utils.findRequiredViewAsType(source, R.id.iv_plan_head, "field 'iv_plan_head'", ImageView.class);
    target.tv_plan_name = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tv_plan_name'", TextView.class);
    target.tv_plan_content = Utils.findRequiredViewAsType(source, R.id.tv_plan_content, "field 'tv_plan_content'", TextView.class);
    target.ll_plane_del = Utils.findRequiredViewAsType(source, R.id.ll_plane_del, "field 'll_plane_del'", LinearLayout.class);
    target.trb_plan_schedule = Utils.findRequiredViewAsType(source, R.id.trb_plan_schedule, "field 'trb_plan_schedule'", ToggleableRadioButton.class);
    target.btn_plan_left = Utils.findRequiredViewAsType(source, R.id.btn_plan_left, "field 'btn_plan_left'", Button.class);
    target.btn_plan_right = Utils.findRequiredViewAsType(source, R.id.btn_plan_right, "field 'btn_plan_right'", Button.class);
    // The divider is stored as a plain View, so it is looked up without a class check.
    target.btn_plan_divider_v = Utils.findRequiredView(source, R.id.btn_plan_divider_v, "field 'btn_plan_divider_v'");
    target.rl_head_container = Utils.findRequiredViewAsType(source, R.id.rl_head_container, "field 'rl_head_container'", RelativeLayout.class);
    target.ffl_plan_tags = Utils.findRequiredViewAsType(source, R.id.ffl_plan_tags, "field 'ffl_plan_tags'", FilterFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag: a second unbind finds it null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Nulling each field drops the holder's references to this row's views.
    target.ll_comment_bg = null;
    target.ll_common_item = null;
    target.tv_title_name = null;
    target.iv_plan_head = null;
    target.tv_plan_name = null;
    target.tv_plan_content = null;
    target.ll_plane_del = null;
    target.trb_plan_schedule = null;
    target.btn_plan_left = null;
    target.btn_plan_right = null;
    target.btn_plan_divider_v = null;
    target.rl_head_container = null;
    target.ffl_plan_tags = null;

    // Clearing target last is what makes a repeated call fail at the check above.
    this.target = null;
  }
}
