/*
 * Binds the three text fields of a TimeRecordDetailsAdapter.ViewHolder to views of one inflated
 * row by resource id and type, throwing if any is missing or of the wrong class. unbind nulls
 * those fields and forgets the target, and it throws on any second call.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class TimeRecordDetailsAdapter$ViewHolder_ViewBinding<T extends TimeRecordDetailsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TimeRecordDetailsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // All three ids must exist in the row layout as TextViews; the quoted string only names the
    // field in the error message.
    target.timerecord_details_gametime_tv = Utils.findRequiredViewAsType(source, R.id.timerecord_details_gametime_tv, "field 'timerecord_details_gametime_tv'", TextView.class);
    target.timerecord_details_recordtime_tv = Utils.findRequiredViewAsType(source, R.id.timerecord_details_recordtime_tv, "field 'timerecord_details_recordtime_tv'", TextView.class);
    target.timerecord_details_recordname_tv = Utils.findRequiredViewAsType(source, R.id.timerecord_details_recordname_tv, "field 'timerecord_details_recordname_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target shows unbind already ran; calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timerecord_details_gametime_tv = null;
    target.timerecord_details_recordtime_tv = null;
    target.timerecord_details_recordname_tv = null;

    // Dropping the target last is what arms the guard above.
    this.target = null;
  }
}
