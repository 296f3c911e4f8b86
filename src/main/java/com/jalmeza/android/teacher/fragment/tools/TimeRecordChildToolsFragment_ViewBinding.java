/*
 * Looks up the grid view of TimeRecordChildToolsFragment by id and assigns it to the fragment's
 * field; a missing view or wrong type makes the lookup fail. unbind nulls that field and the
 * target, and calling it a second time throws.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.GridViewWithHeaderAndFooter;

public class TimeRecordChildToolsFragment_ViewBinding<T extends TimeRecordChildToolsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TimeRecordChildToolsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.time_record_child_teachtools_gv = Utils.findRequiredViewAsType(source, R.id.time_record_child_teachtools_gv, "field 'time_record_child_teachtools_gv'", GridViewWithHeaderAndFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time_record_child_teachtools_gv = null;

    this.target = null;
  }
}
