/*
 * Connects the view fields of InfoCenterItemAdapter.ViewHolder to views found by id in a row, and
 * clears them on unbind. The constructor must run before the holder's fields are used. unbind may
 * be called only once per binding.
 */
package com.jalmeza.android.teacher.adapter.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.CircleImageView;

public class InfoCenterItemAdapter$ViewHolder_ViewBinding<T extends InfoCenterItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InfoCenterItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is absent or the view has another type. The
    // quoted field name appears in that error message.
    target.infocenter_icon_iv = Utils.findRequiredViewAsType(source, R.id.infocenter_icon_iv, "field 'infocenter_icon_iv'", CircleImageView.class);
    target.infocenter_dot_iv = Utils.findRequiredViewAsType(source, R.id.infocenter_dot_iv, "field 'infocenter_dot_iv'", ImageView.class);
    target.infocenter_item_top_llay = Utils.findRequiredViewAsType(source, R.id.infocenter_item_top_llay, "field 'infocenter_item_top_llay'", LinearLayout.class);
    target.infocenter_type_tv = Utils.findRequiredViewAsType(source, R.id.infocenter_type_tv, "field 'infocenter_type_tv'", TextView.class);
    target.infocenter_time_tv = Utils.findRequiredViewAsType(source, R.id.infocenter_time_tv, "field 'infocenter_time_tv'", TextView.class);
    target.infocenter_title_tv = Utils.findRequiredViewAsType(source, R.id.infocenter_title_tv, "field 'infocenter_title_tv'", TextView.class);
    target.infocenter_arrow_iv = Utils.findRequiredViewAsType(source, R.id.infocenter_arrow_iv, "field 'infocenter_arrow_iv'", ImageView.class);
    target.infocenter_item_bottom_llay = Utils.findRequiredViewAsType(source, R.id.infocenter_item_bottom_llay, "field 'infocenter_item_bottom_llay'", LinearLayout.class);
    target.infocenter_lessonplan_title_tv = Utils.findRequiredViewAsType(source, R.id.infocenter_lessonplan_title_tv, "field 'infocenter_lessonplan_title_tv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is nulled so the holder no longer references the row's views.
    target.infocenter_icon_iv = null;
    target.infocenter_dot_iv = null;
    target.infocenter_item_top_llay = null;
    target.infocenter_type_tv = null;
    target.infocenter_time_tv = null;
    target.infocenter_title_tv = null;
    target.infocenter_arrow_iv = null;
    target.infocenter_item_bottom_llay = null;
    target.infocenter_lessonplan_title_tv = null;

    this.target = null;
  }
}
