/*
 * Attaches the four views used by ScheduleContentDataFragment to its fields, and detaches them
 * again. The constructor assigns the list, the empty-state group and the left and right toggle
 * tabs from the given root view. unbind nulls them and its own target.
 */
package com.jalmeza.android.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ScheduleContentDataFragment_ViewBinding<T extends ScheduleContentDataFragment> implements Unbinder {
  protected T target;

  @UiThread public ScheduleContentDataFragment_ViewBinding(T target, View view) {
    this.target = target;

    // A missing id, or a view of another class, makes findRequiredViewAsType throw
    // IllegalStateException naming the field.
    target.lv_schedule_content = Utils.findRequiredViewAsType(view, R.id.lv_schedule_content, "field 'lv_schedule_content'", ListView.class);
    target.loading_no_content = Utils.findRequiredViewAsType(view, R.id.loading_no_content, "field 'loading_no_content'", ViewGroup.class);
    target.tv_growth_observer_left = Utils.findRequiredViewAsType(view, R.id.tv_growth_observer_left, "field 'tv_growth_observer_left'", TextView.class);
    target.tv_growth_observer_right = Utils.findRequiredViewAsType(view, R.id.tv_growth_observer_right, "field 'tv_growth_observer_right'", TextView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_schedule_content = null;
    target.loading_no_content = null;
    target.tv_growth_observer_left = null;
    target.tv_growth_observer_right = null;

    this.target = null;
  }
}
