/*
 * Binds the activity's three view fields to views found by id under the given root view, and nulls
 * them again on unbind. The two typed lookups also check the view's class, and each of the three
 * lookups throws when its id is not found.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.timerecord.PagerSlidingTabStrip;

public class TimeRecordChildTeachToolsActivity_ViewBinding<T extends TimeRecordChildTeachToolsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TimeRecordChildTeachToolsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.child_teachtools_tab, "field 'tabStrip'", PagerSlidingTabStrip.class);
    target.contentPager = Utils.findRequiredViewAsType(source, R.id.child_teachtools_vpager, "field 'contentPager'", ViewPager.class);
    // The divider is bound as a plain View, so no type check applies.
    target.view_line_time_record = Utils.findRequiredView(source, R.id.view_line_time_record, "field 'view_line_time_record'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works only once, because target is cleared at the end and a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabStrip = null;
    target.contentPager = null;
    target.view_line_time_record = null;

    this.target = null;
  }
}
