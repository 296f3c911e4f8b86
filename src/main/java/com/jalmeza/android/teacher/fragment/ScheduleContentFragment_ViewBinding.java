/*
 * Binds and releases the list and empty-state group of ScheduleContentFragment. The constructor
 * assigns both from the root view, throwing IllegalStateException if either id is missing or its
 * view has the wrong type. unbind nulls them and throws if called a second time.
 */
package com.jalmeza.android.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ScheduleContentFragment_ViewBinding<T extends ScheduleContentFragment> implements Unbinder {
  protected T target;

  @UiThread public ScheduleContentFragment_ViewBinding(T target, View view) {
    this.target = target;

    target.lv_schedule_content = Utils.findRequiredViewAsType(view, R.id.lv_schedule_content, "field 'lv_schedule_content'", ListView.class);
    target.loading_no_content = Utils.findRequiredViewAsType(view, R.id.loading_no_content, "field 'loading_no_content'", ViewGroup.class);
  }

  /**
   * Clearing target at the end is what makes a repeat call fail the check below.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_schedule_content = null;
    target.loading_no_content = null;

    this.target = null;
  }
}
