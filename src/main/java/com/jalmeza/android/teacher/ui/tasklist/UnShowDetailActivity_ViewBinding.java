/*
 * Connects the 18 view fields of UnShowDetailActivity to views of the same ids under a source
 * view, and clears them again on unbind. The fields cover the plan header, name, content and tag
 * layout, the show section with title, time and delete text, the observer section with its list
 * and time, the note and add controls, and the head container. Construction has to happen on the
 * UI thread once the layout holding all 18 ids is inflated, before the activity reads any of these
 * fields.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.NewListView;

/**
 * Keeps a reference to the activity from construction until unbind releases it.
 */
public class UnShowDetailActivity_ViewBinding<T extends UnShowDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UnShowDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup here is required and type-checked, so an id absent from the layout or bound to
    // another view class throws during construction.
    target.iv_plan_head = Utils.findRequiredViewAsType(source, R.id.iv_plan_head, "field 'iv_plan_head'", ImageView.class);
    target.tv_plan_name = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tv_plan_name'", TextView.class);
    target.tv_plan_content = Utils.findRequiredViewAsType(source, R.id.tv_plan_content, "field 'tv_plan_content'", TextView.class);
    // Resolved as the app's own FilterFlowLayout, so the layout must declare that class under this
    // id, not a plain ViewGroup.
    target.ffl_plan_tags = Utils.findRequiredViewAsType(source, R.id.ffl_plan_tags, "field 'ffl_plan_tags'", FilterFlowLayout.class);
    target.tv_plan_show_title = Utils.findRequiredViewAsType(source, R.id.tv_plan_show_title, "field 'tv_plan_show_title'", TextView.class);
    target.tv_plan_show_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_show_time, "field 'tv_plan_show_time'", TextView.class);
    target.tv_plan_show_del = Utils.findRequiredViewAsType(source, R.id.tv_plan_show_del, "field 'tv_plan_show_del'", TextView.class);
    target.tv_plan_observer_title = Utils.findRequiredViewAsType(source, R.id.tv_plan_observer_title, "field 'tv_plan_observer_title'", TextView.class);
    // Likewise resolved as the app's NewListView, which the layout has to declare under this id.
    target.nlv_plan_observer = Utils.findRequiredViewAsType(source, R.id.nlv_plan_observer, "field 'nlv_plan_observer'", NewListView.class);
    target.tv_plan_observer_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_observer_time, "field 'tv_plan_observer_time'", TextView.class);
    target.ll_write_note = Utils.findRequiredViewAsType(source, R.id.ll_write_note, "field 'll_write_note'", LinearLayout.class);
    target.ll_plan_category_detail = Utils.findRequiredViewAsType(source, R.id.ll_plan_category_detail, "field 'll_plan_category_detail'", LinearLayout.class);
    target.ll_plan_show = Utils.findRequiredViewAsType(source, R.id.ll_plan_show, "field 'll_plan_show'", LinearLayout.class);
    target.ll_plan_observer = Utils.findRequiredViewAsType(source, R.id.ll_plan_observer, "field 'll_plan_observer'", LinearLayout.class);
    target.llay_observer_record = Utils.findRequiredViewAsType(source, R.id.llay_observer_record, "field 'llay_observer_record'", LinearLayout.class);
    target.iv_write_add = Utils.findRequiredViewAsType(source, R.id.iv_write_add, "field 'iv_write_add'", ImageView.class);
    target.tv_write_add = Utils.findRequiredViewAsType(source, R.id.tv_write_add, "field 'tv_write_add'", TextView.class);
    target.rl_head_container = Utils.findRequiredViewAsType(source, R.id.rl_head_container, "field 'rl_head_container'", RelativeLayout.class);
  }

  /**
   * Nulls the same 18 fields the constructor filled, then the target. A repeated call throws,
   * which shows a binding released twice.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_plan_head = null;
    target.tv_plan_name = null;
    target.tv_plan_content = null;
    target.ffl_plan_tags = null;
    target.tv_plan_show_title = null;
    target.tv_plan_show_time = null;
    target.tv_plan_show_del = null;
    target.tv_plan_observer_title = null;
    target.nlv_plan_observer = null;
    target.tv_plan_observer_time = null;
    target.ll_write_note = null;
    target.ll_plan_category_detail = null;
    target.ll_plan_show = null;
    target.ll_plan_observer = null;
    target.llay_observer_record = null;
    target.iv_write_add = null;
    target.tv_write_add = null;
    target.rl_head_container = null;

    // Dropping the target last means any later unbind attempt is caught by the null check above.
    this.target = null;
  }
}
