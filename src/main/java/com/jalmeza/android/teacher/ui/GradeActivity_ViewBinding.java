/*
 * Attaches five views from an inflated layout to fields of a GradeActivity, and detaches them
 * again through Butter Knife's Unbinder contract. The constructor looks each view up by resource
 * id under the given source view and stores it on the target. unbind nulls those same fields and
 * then drops the target, so each binding serves one attach and one detach.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

public class GradeActivity_ViewBinding<T extends GradeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GradeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing under source or the view is not of the
    // requested class, and the error names the field from the description string.
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.pager_tabstrip, "field 'tabStrip'", PagerSlidingTabStrip.class);
    target.contentPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'contentPager'", ViewPager.class);
    target.notice_class_create_ok_btn = Utils.findRequiredViewAsType(source, R.id.notice_class_create_ok_btn, "field 'notice_class_create_ok_btn'", Button.class);
    target.create_class_llay = Utils.findRequiredViewAsType(source, R.id.create_class_llay, "field 'create_class_llay'", LinearLayout.class);
    target.middle_title_llay = Utils.findRequiredViewAsType(source, R.id.middle_title_llay, "field 'middle_title_llay'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabStrip = null;
    target.contentPager = null;
    target.notice_class_create_ok_btn = null;
    target.create_class_llay = null;
    target.middle_title_llay = null;

    this.target = null;
  }
}
