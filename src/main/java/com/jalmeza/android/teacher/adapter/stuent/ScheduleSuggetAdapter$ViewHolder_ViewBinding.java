/*
 * Connects a ScheduleSuggetAdapter.ViewHolder to the views of one inflated row. The constructor
 * looks up the title text and the tag flow layout by id inside the row and stores them in the
 * holder, and unbind later clears those fields.
 */
package com.jalmeza.android.teacher.adapter.stuent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;

public class ScheduleSuggetAdapter$ViewHolder_ViewBinding<T extends ScheduleSuggetAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ScheduleSuggetAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_suggest_title = Utils.findRequiredViewAsType(source, R.id.tv_suggest_title, "field 'tv_suggest_title'", TextView.class);
    target.ffl_plan_tags = Utils.findRequiredViewAsType(source, R.id.ffl_plan_tags, "field 'ffl_plan_tags'", FilterFlowLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target has been cleared, fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_suggest_title = null;
    target.ffl_plan_tags = null;

    this.target = null;
  }
}
