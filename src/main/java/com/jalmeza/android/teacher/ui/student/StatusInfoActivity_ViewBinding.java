/*
 * Binds ten views of the status-info screen into fields of the target activity, and clears those
 * fields again in unbind. The constructor looks up each view under the given root by resource id
 * with Utils.findRequiredViewAsType, which fails at once if a view is absent or not of the
 * requested class. The quoted field name is only used in that failure message. unbind nulls every
 * bound field and then the stored target, so any later call is rejected.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.NewListView;

public class StatusInfoActivity_ViewBinding<T extends StatusInfoActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the same activity; a null value here means the bindings were already
   * cleared.
   */
  protected T target;

  @UiThread
  public StatusInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The ids must exist in the layout the activity inflated, and each field's declared type must
    // accept the class passed here (NewListView, FilterFlowLayout, ImageView and so on).
    target.lv_status_info = Utils.findRequiredViewAsType(source, R.id.lv_status_info, "field 'lv_status_info'", NewListView.class);
    target.iv_status_info_head = Utils.findRequiredViewAsType(source, R.id.iv_status_info_head, "field 'iv_status_info_head'", ImageView.class);
    target.tv_status_info_teachplan_name = Utils.findRequiredViewAsType(source, R.id.tv_status_info_teachplan_name, "field 'tv_status_info_teachplan_name'", TextView.class);
    target.tv_status_info_name = Utils.findRequiredViewAsType(source, R.id.tv_status_info_name, "field 'tv_status_info_name'", TextView.class);
    target.llay_status_info_observer = Utils.findRequiredViewAsType(source, R.id.llay_status_info_observer, "field 'llay_status_info_observer'", LinearLayout.class);
    target.fflay_status_info_teachplan_category = Utils.findRequiredViewAsType(source, R.id.fflay_status_info_teachplan_category, "field 'fflay_status_info_teachplan_category'", FilterFlowLayout.class);
    target.tv_status_info_teach_target = Utils.findRequiredViewAsType(source, R.id.tv_status_info_teach_target, "field 'tv_status_info_teach_target'", TextView.class);
    target.tv_status_info_teach_content = Utils.findRequiredViewAsType(source, R.id.tv_status_info_teach_content, "field 'tv_status_info_teach_content'", TextView.class);
    target.tv_status_info_time = Utils.findRequiredViewAsType(source, R.id.tv_status_info_time, "field 'tv_status_info_time'", TextView.class);
    target.tv_status_info_teachername = Utils.findRequiredViewAsType(source, R.id.tv_status_info_teachername, "field 'tv_status_info_teachername'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_status_info = null;
    target.iv_status_info_head = null;
    target.tv_status_info_teachplan_name = null;
    target.tv_status_info_name = null;
    target.llay_status_info_observer = null;
    target.fflay_status_info_teachplan_category = null;
    target.tv_status_info_teach_target = null;
    target.tv_status_info_teach_content = null;
    target.tv_status_info_time = null;
    target.tv_status_info_teachername = null;

    // Dropping the reference also lets the activity be collected even if this binder object is
    // still held.
    this.target = null;
  }
}
