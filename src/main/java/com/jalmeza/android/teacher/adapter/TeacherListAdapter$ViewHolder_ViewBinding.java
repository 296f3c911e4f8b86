/*
 * Connects the avatar, group header, name, phone and two divider views of a teacher row holder to
 * an inflated row by ID. The constructor stores the holder in target and fills all six fields.
 * unbind nulls them and then target, so it succeeds only once.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class TeacherListAdapter$ViewHolder_ViewBinding<T extends TeacherListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is not in source or the view's class does
    // not match.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_teacher_head, "field 'ivIcon'", ImageView.class);
    target.tvItemHead = Utils.findRequiredViewAsType(source, R.id.tv_item_head, "field 'tvItemHead'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvName'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_teacher_tel, "field 'tvTel'", TextView.class);
    target.v_detail_line_one = Utils.findRequiredView(source, R.id.v_detail_line_one, "field 'v_detail_line_one'");
    target.v_detail_line_two = Utils.findRequiredView(source, R.id.v_detail_line_two, "field 'v_detail_line_two'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvItemHead = null;
    target.tvName = null;
    target.tvTel = null;
    target.v_detail_line_one = null;
    target.v_detail_line_two = null;

    this.target = null;
  }
}
