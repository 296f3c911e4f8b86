/*
 * Connects a report row's views to the fields of ReportListAdapter.ViewHolderReport using
 * ButterKnife. The constructor looks up each view by id in the inflated row and stores it in the
 * matching field of the target. unbind sets all of those fields back to null, and it works only
 * once.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ReportListAdapter$ViewHolderReport_ViewBinding<T extends ReportListAdapter.ViewHolderReport> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails if source has no view with that id or the view is of another type, so the
   * row layout must contain all eight ids.
   */
  @UiThread
  public ReportListAdapter$ViewHolderReport_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_student_head = Utils.findRequiredViewAsType(source, R.id.iv_student_head, "field 'iv_student_head'", ImageView.class);
    target.tv_status_name = Utils.findRequiredViewAsType(source, R.id.tv_status_name, "field 'tv_status_name'", TextView.class);
    target.iv_status_report = Utils.findRequiredViewAsType(source, R.id.iv_status_report, "field 'iv_status_report'", ImageView.class);
    target.ll_status_report = Utils.findRequiredViewAsType(source, R.id.ll_status_report, "field 'll_status_report'", LinearLayout.class);
    target.tv_status_report_title = Utils.findRequiredViewAsType(source, R.id.tv_status_report_title, "field 'tv_status_report_title'", TextView.class);
    target.tv_status_report_content = Utils.findRequiredViewAsType(source, R.id.tv_status_report_content, "field 'tv_status_report_content'", TextView.class);
    target.tv_status_time = Utils.findRequiredViewAsType(source, R.id.tv_status_time, "field 'tv_status_time'", TextView.class);
    target.tv_status_del = Utils.findRequiredViewAsType(source, R.id.tv_status_del, "field 'tv_status_del'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_student_head = null;
    target.tv_status_name = null;
    target.iv_status_report = null;
    target.ll_status_report = null;
    target.tv_status_report_title = null;
    target.tv_status_report_content = null;
    target.tv_status_time = null;
    target.tv_status_del = null;

    this.target = null;
  }
}
