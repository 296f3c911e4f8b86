/*
 * Butter Knife view binding for the multi-choose row holder. The constructor looks up each row
 * view by id in the inflated item layout and stores it in the holder's fields. unbind clears those
 * fields and the binding's own target reference, so a binding is single-use and a second unbind
 * throws.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

public class ObserverChildMultiChooseAdapter$ViewHolder_ViewBinding<T extends ObserverChildMultiChooseAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ObserverChildMultiChooseAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks the id or the view has another
    // type, so the layout and the holder fields must stay in step. v_detail_line_one is read as a
    // plain View, so only its presence is checked.
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_head, "field 'ivHeadIcon'", ImageView.class);
    target.ivGenderIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_gender, "field 'ivGenderIcon'", ImageView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvChildOld = Utils.findRequiredViewAsType(source, R.id.tv_child_old, "field 'tvChildOld'", TextView.class);
    target.tv_item_head = Utils.findRequiredViewAsType(source, R.id.tv_item_head, "field 'tv_item_head'", TextView.class);
    target.v_detail_line_one = Utils.findRequiredView(source, R.id.v_detail_line_one, "field 'v_detail_line_one'");
    target.observernote_child_checkbox = Utils.findRequiredViewAsType(source, R.id.observernote_child_checkbox, "field 'observernote_child_checkbox'", CheckBox.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.observernote_child_rbtn, "field 'radioButton'", ToggleableRadioButton.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target marks a binding that is already unbound. Because target is cleared last, a
    // second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHeadIcon = null;
    target.ivGenderIcon = null;
    target.tvChildName = null;
    target.tvChildOld = null;
    target.tv_item_head = null;
    target.v_detail_line_one = null;
    target.observernote_child_checkbox = null;
    target.radioButton = null;

    this.target = null;
  }
}
