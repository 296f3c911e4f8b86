/*
 * Connects the sixteen annotated fields of ScheduleDetailActivity to views in the inflated layout.
 * The constructor finds each view by id and assigns it directly to the package-visible field.
 * unbind sets them all back to null and drops the target. Unlike the report list binding, this one
 * has no parent binding and implements Unbinder itself.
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

public class ScheduleDetailActivity_ViewBinding<T extends ScheduleDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards is how a second unbind is detected.
   */
  protected T target;

  /**
   * Any id missing from source, or bound to a view of another class, makes construction fail with
   * an exception, so the layout and the fields must stay in step. The quoted text names the field
   * in that message.
   */
  @UiThread
  public ScheduleDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_plan_head = Utils.findRequiredViewAsType(source, R.id.iv_plan_head, "field 'iv_plan_head'", ImageView.class);
    target.tv_plan_name = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tv_plan_name'", TextView.class);
    target.tv_plan_content = Utils.findRequiredViewAsType(source, R.id.tv_plan_content, "field 'tv_plan_content'", TextView.class);
    target.ffl_plan_tags = Utils.findRequiredViewAsType(source, R.id.ffl_plan_tags, "field 'ffl_plan_tags'", FilterFlowLayout.class);
    target.tv_plan_show_title = Utils.findRequiredViewAsType(source, R.id.tv_plan_show_title, "field 'tv_plan_show_title'", TextView.class);
    target.tv_plan_show_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_show_time, "field 'tv_plan_show_time'", TextView.class);
    target.tv_plan_observer_title = Utils.findRequiredViewAsType(source, R.id.tv_plan_observer_title, "field 'tv_plan_observer_title'", TextView.class);
    target.nlv_plan_observer = Utils.findRequiredViewAsType(source, R.id.nlv_plan_observer, "field 'nlv_plan_observer'", NewListView.class);
    target.tv_plan_observer_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_observer_time, "field 'tv_plan_observer_time'", TextView.class);
    target.ll_plan_category_detail = Utils.findRequiredViewAsType(source, R.id.ll_plan_category_detail, "field 'll_plan_category_detail'", LinearLayout.class);
    target.ll_plan_show = Utils.findRequiredViewAsType(source, R.id.ll_plan_show, "field 'll_plan_show'", LinearLayout.class);
    target.ll_plan_observer = Utils.findRequiredViewAsType(source, R.id.ll_plan_observer, "field 'll_plan_observer'", LinearLayout.class);
    target.llay_observer_record = Utils.findRequiredViewAsType(source, R.id.llay_observer_record, "field 'llay_observer_record'", LinearLayout.class);
    target.tv_look_suggest = Utils.findRequiredViewAsType(source, R.id.tv_look_suggest, "field 'tv_look_suggest'", TextView.class);
    target.tv_plan_reason = Utils.findRequiredViewAsType(source, R.id.tv_plan_reason, "field 'tv_plan_reason'", TextView.class);
    target.tv_plan_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'tv_plan_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Drops the activity's references to each bound view.
    target.iv_plan_head = null;
    target.tv_plan_name = null;
    target.tv_plan_content = null;
    target.ffl_plan_tags = null;
    target.tv_plan_show_title = null;
    target.tv_plan_show_time = null;
    target.tv_plan_observer_title = null;
    target.nlv_plan_observer = null;
    target.tv_plan_observer_time = null;
    target.ll_plan_category_detail = null;
    target.ll_plan_show = null;
    target.ll_plan_observer = null;
    target.llay_observer_record = null;
    target.tv_look_suggest = null;
    target.tv_plan_reason = null;
    target.tv_plan_time = null;

    // Cleared last, so the guard above trips on any later call and the binding no longer holds the
    // activity.
    this.target = null;
  }
}
