/*
 * Binds and releases the two views of an EvalutationReportListAdapter row holder. The constructor
 * looks up the title TextView and the nested ListView in the inflated row by id and stores them on
 * the target. unbind sets both fields back to null and drops the target.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class EvalutationReportListAdapter$ViewHolder_ViewBinding<T extends EvalutationReportListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EvalutationReportListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception, rather than returning null, when the id is
    // absent from source or the view has another type.
    target.evalutation_report_item_title_tv = Utils.findRequiredViewAsType(source, R.id.evalutation_report_item_title_tv, "field 'evalutation_report_item_title_tv'", TextView.class);
    target.report_item_teacher_widget_nlv = Utils.findRequiredViewAsType(source, R.id.report_item_teacher_widget_nlv, "field 'report_item_teacher_widget_nlv'", ListView.class);
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // Each binding can be unbound only once; a second call finds the target already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.evalutation_report_item_title_tv = null;
    target.report_item_teacher_widget_nlv = null;

    this.target = null;
  }
}
