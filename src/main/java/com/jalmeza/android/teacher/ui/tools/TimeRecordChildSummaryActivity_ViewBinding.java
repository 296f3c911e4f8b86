/*
 * Connects three views from the inflated layout to the activity's annotated fields, and clears
 * them again. The constructor looks up each id under the source view. Each view must be present
 * and of the stated type, and the quoted field name is used in the error if not. unbind sets those
 * fields and the stored target to null, so a second call throws.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.GridViewWithHeaderAndFooter;

public class TimeRecordChildSummaryActivity_ViewBinding<T extends TimeRecordChildSummaryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TimeRecordChildSummaryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view is of another class; the descriptive
    // string names the field in that error.
    target.time_record_child_summary_gv = Utils.findRequiredViewAsType(source, R.id.time_record_child_summary_gv, "field 'time_record_child_summary_gv'", GridViewWithHeaderAndFooter.class);
    target.notice_class_create_ok_btn = Utils.findRequiredViewAsType(source, R.id.notice_class_create_ok_btn, "field 'notice_class_create_ok_btn'", Button.class);
    target.create_class_llay = Utils.findRequiredViewAsType(source, R.id.create_class_llay, "field 'create_class_llay'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind, so any later call lands here and fails
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time_record_child_summary_gv = null;
    target.notice_class_create_ok_btn = null;
    target.create_class_llay = null;

    this.target = null;
  }
}
