/*
 * Binds the create-class pager view to the activity field on construction and clears it on unbind.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewViewPager;

public class CreateClassProcessActivity_ViewBinding<T extends CreateClassProcessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreateClassProcessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.create_class_viewpager = Utils.findRequiredViewAsType(source, R.id.create_class_viewpager, "field 'create_class_viewpager'", NewViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.create_class_viewpager = null;

    this.target = null;
  }
}
