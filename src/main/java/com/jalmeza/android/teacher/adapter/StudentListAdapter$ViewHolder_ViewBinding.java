/*
 * Assigns the eight views of a student list row to the holder's fields by id. Six are cast to
 * TextView, ImageView or Button, while the two divider lines are kept as plain Views. Any missing
 * id makes the lookup fail with a message naming the field. unbind clears every field afterwards,
 * so the holder no longer references the row.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class StudentListAdapter$ViewHolder_ViewBinding<T extends StudentListAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public StudentListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvItemHead = Utils.findRequiredViewAsType(source, R.id.tv_item_head, "field 'tvItemHead'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_head, "field 'ivIcon'", ImageView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_child_gender, "field 'ivGender'", ImageView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvChildOld = Utils.findRequiredViewAsType(source, R.id.tv_child_old, "field 'tvChildOld'", TextView.class);
    // Plain divider views need no cast, so findRequiredView is used instead of the typed lookup.
    target.v_detail_line_one = Utils.findRequiredView(source, R.id.v_detail_line_one, "field 'v_detail_line_one'");
    target.v_detail_line_two = Utils.findRequiredView(source, R.id.v_detail_line_two, "field 'v_detail_line_two'");
    target.write_btn = Utils.findRequiredViewAsType(source, R.id.write_btn, "field 'write_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Nulling target first means a second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemHead = null;
    target.ivIcon = null;
    target.ivGender = null;
    target.tvChildName = null;
    target.tvChildOld = null;
    target.v_detail_line_one = null;
    target.v_detail_line_two = null;
    target.write_btn = null;
  }
}
