/*
 * Connects StudentInfoActivity's bound fields to views found under a source view, and clears them
 * again. The constructor looks up each field's ID and casts the view to that field's type. unbind
 * nulls every field and then drops the target reference.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.CircleImageView;
import com.jalmeza.android.teacher.widget.spider.SpiderView;

public class StudentInfoActivity_ViewBinding<T extends StudentInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails when the ID is missing or the view has the wrong type; the quoted field name only
    // labels that error.
    target.tvStuentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStuentName'", TextView.class);
    target.tvStuentOld = Utils.findRequiredViewAsType(source, R.id.tv_student_old, "field 'tvStuentOld'", TextView.class);
    target.spiderView = Utils.findRequiredViewAsType(source, R.id.spiderView_student, "field 'spiderView'", SpiderView.class);
    target.iv_child_gender = Utils.findRequiredViewAsType(source, R.id.iv_child_gender, "field 'iv_child_gender'", ImageView.class);
    target.iv_login = Utils.findRequiredViewAsType(source, R.id.iv_login, "field 'iv_login'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStuentName = null;
    target.tvStuentOld = null;
    target.spiderView = null;
    target.iv_child_gender = null;
    target.iv_login = null;

    this.target = null;
  }
}
