/*
 * Connects the report activity's five annotated fields to the views with matching ids inside
 * source, and clears them again on unbind. findRequiredViewAsType fails at bind time when an id is
 * missing from the layout or has a different view type, so the layout must contain all five.
 * unbind nulls every field and then target, which makes a second call throw.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class EvalutationReportActivity_ViewBinding<T extends EvalutationReportActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EvalutationReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cat_report_score_tv = Utils.findRequiredViewAsType(source, R.id.cat_report_score_tv, "field 'cat_report_score_tv'", TextView.class);
    target.cat_report_title_tv = Utils.findRequiredViewAsType(source, R.id.cat_report_title_tv, "field 'cat_report_title_tv'", TextView.class);
    target.cat_report_head_iv = Utils.findRequiredViewAsType(source, R.id.cat_report_head_iv, "field 'cat_report_head_iv'", ImageView.class);
    target.cat_report_child_name_tv = Utils.findRequiredViewAsType(source, R.id.cat_report_child_name_tv, "field 'cat_report_child_name_tv'", TextView.class);
    target.cat_report_score_detail_lv = Utils.findRequiredViewAsType(source, R.id.cat_report_score_detail_lv, "field 'cat_report_score_detail_lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cat_report_score_tv = null;
    target.cat_report_title_tv = null;
    target.cat_report_head_iv = null;
    target.cat_report_child_name_tv = null;
    target.cat_report_score_detail_lv = null;

    this.target = null;
  }
}
