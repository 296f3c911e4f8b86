/*
 * Binds the five view fields of a TimeRecordChildTeachToolsAdapter.ViewHolder to child views of
 * one inflated list row, then releases them again. The constructor looks each view up in the
 * source by resource id and type, and Butterknife's lookup throws if a view is missing or of
 * another class. unbind nulls every field and then drops the target, so it can run only once per
 * binding.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class TimeRecordChildTeachToolsAdapter$ViewHolder_ViewBinding<T extends TimeRecordChildTeachToolsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TimeRecordChildTeachToolsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type, so the row layout must hold all five ids
    // with matching widget classes. The string argument only names the field in the lookup's error
    // message.
    target.teach_tools_img_iv = Utils.findRequiredViewAsType(source, R.id.teach_tools_img_iv, "field 'teach_tools_img_iv'", ImageView.class);
    target.teach_tools_name_tv = Utils.findRequiredViewAsType(source, R.id.teach_tools_name_tv, "field 'teach_tools_name_tv'", TextView.class);
    target.teach_tools_time_tv = Utils.findRequiredViewAsType(source, R.id.teach_tools_time_tv, "field 'teach_tools_time_tv'", TextView.class);
    target.teach_tools_newrecord_llay = Utils.findRequiredViewAsType(source, R.id.teach_tools_newrecord_llay, "field 'teach_tools_newrecord_llay'", LinearLayout.class);
    target.teach_tools_press_llay = Utils.findRequiredViewAsType(source, R.id.teach_tools_press_llay, "field 'teach_tools_press_llay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teach_tools_img_iv = null;
    target.teach_tools_name_tv = null;
    target.teach_tools_time_tv = null;
    target.teach_tools_newrecord_llay = null;
    target.teach_tools_press_llay = null;

    // Clearing the target last is what makes the guard above trip on any later call.
    this.target = null;
  }
}
