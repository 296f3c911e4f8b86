/*
 * Butter Knife view binding for the group-row holder. The constructor resolves five views by id
 * from the header item layout into the holder. unbind nulls them and the target, so a repeat
 * unbind throws.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ObserverChildMultiChooseAdapterForHeader$ViewHolder_ViewBinding<T extends ObserverChildMultiChooseAdapterForHeader.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ObserverChildMultiChooseAdapterForHeader$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every id here must exist in the group row layout; a missing id or a mismatched view type
    // makes the lookup throw, naming the field in its message.
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tv_item_head = Utils.findRequiredViewAsType(source, R.id.tv_item_head, "field 'tv_item_head'", TextView.class);
    target.v_detail_line_one = Utils.findRequiredView(source, R.id.v_detail_line_one, "field 'v_detail_line_one'");
    target.observernote_child_rbtn = Utils.findRequiredViewAsType(source, R.id.observernote_child_rbtn, "field 'observernote_child_rbtn'", RadioButton.class);
    target.iv_del_group = Utils.findRequiredViewAsType(source, R.id.iv_del_group, "field 'iv_del_group'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check catches a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvChildName = null;
    target.tv_item_head = null;
    target.v_detail_line_one = null;
    target.observernote_child_rbtn = null;
    target.iv_del_group = null;

    this.target = null;
  }
}
