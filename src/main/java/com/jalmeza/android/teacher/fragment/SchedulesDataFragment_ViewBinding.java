/*
 * Binds and releases the tab strip and view pager of SchedulesDataFragment. The constructor
 * assigns both from the root view, failing with IllegalStateException when an id is absent or its
 * view has another class.
 */
package com.jalmeza.android.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

public class SchedulesDataFragment_ViewBinding<T extends SchedulesDataFragment> implements Unbinder {
  protected T target;

  @UiThread public SchedulesDataFragment_ViewBinding(T target, View view) {
    this.target = target;

    target.tabStrip = Utils.findRequiredViewAsType(view, R.id.pager_tabstrip, "field 'tabStrip'", PagerSlidingTabStrip.class);
    target.contentPager = Utils.findRequiredViewAsType(view, R.id.content_pager, "field 'contentPager'", ViewPager.class);
  }

  /**
   * Nulls both fields so the fragment holds no views after its layout is gone. A second call
   * throws because target is already null.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabStrip = null;
    target.contentPager = null;

    this.target = null;
  }
}
