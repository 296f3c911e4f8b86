/*
 * Binds PlansGradeActivity's grade grid, next button and two text links into its fields by id, and
 * nulls them again on unbind. Each lookup throws, naming the field, if the view is absent or not
 * of the expected type. unbind may run only once per binding: it clears the target, so a second
 * call throws IllegalStateException.
 */
package com.jalmeza.android.teacher.ui.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewGridView;

public class PlansGradeActivity_ViewBinding<T extends PlansGradeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlansGradeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ngv_plans_grade = Utils.findRequiredViewAsType(source, R.id.ngv_plans_grade, "field 'ngv_plans_grade'", NewGridView.class);
    target.btn_set_next = Utils.findRequiredViewAsType(source, R.id.btn_set_next, "field 'btn_set_next'", Button.class);
    target.tv_not_set = Utils.findRequiredViewAsType(source, R.id.tv_not_set, "field 'tv_not_set'", TextView.class);
    target.tv_not_pre = Utils.findRequiredViewAsType(source, R.id.tv_not_pre, "field 'tv_not_pre'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ngv_plans_grade = null;
    target.btn_set_next = null;
    target.tv_not_set = null;
    target.tv_not_pre = null;

    this.target = null;
  }
}
