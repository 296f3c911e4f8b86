/*
 * Connects a SyllabusItemsAdapter.ViewHolder to one row's views. The constructor finds the head
 * image, name text, content text, tag flow layout, progress radio button and plan button by id
 * inside the row and stores them in the holder. unbind clears all six fields and the target, so
 * the holder no longer refers to the row views.
 */
package com.jalmeza.android.teacher.adapter.stuent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

public class SyllabusItemsAdapter$ViewHolder_ViewBinding<T extends SyllabusItemsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SyllabusItemsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time with an exception naming the field if the id is absent from
    // the row or the view has another type.
    target.iv_plan_head = Utils.findRequiredViewAsType(source, R.id.iv_plan_head, "field 'iv_plan_head'", ImageView.class);
    target.tv_plan_name = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tv_plan_name'", TextView.class);
    target.tv_plan_content = Utils.findRequiredViewAsType(source, R.id.tv_plan_content, "field 'tv_plan_content'", TextView.class);
    target.ffl_plan_tags = Utils.findRequiredViewAsType(source, R.id.ffl_plan_tags, "field 'ffl_plan_tags'", FilterFlowLayout.class);
    target.trb_plan_schedule = Utils.findRequiredViewAsType(source, R.id.trb_plan_schedule, "field 'trb_plan_schedule'", ToggleableRadioButton.class);
    target.btn_plan = Utils.findRequiredViewAsType(source, R.id.btn_plan, "field 'btn_plan'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.iv_plan_head = null;
    target.tv_plan_name = null;
    target.tv_plan_content = null;
    target.ffl_plan_tags = null;
    target.trb_plan_schedule = null;
    target.btn_plan = null;

    this.target = null;
  }
}
