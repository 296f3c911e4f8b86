/*
 * Binds the three views of this screen into PlansCertificateActivity's fields by id, throwing if a
 * required view is missing or has the wrong type, and nulls the same fields on unbind. unbind
 * works once per binding; calling it again throws IllegalStateException because the target
 * reference is already cleared.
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

public class PlansCertificateActivity_ViewBinding<T extends PlansCertificateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlansCertificateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btn_set_begin = Utils.findRequiredViewAsType(source, R.id.btn_set_begin, "field 'btn_set_begin'", Button.class);
    target.tv_theory_name = Utils.findRequiredViewAsType(source, R.id.tv_theory_name, "field 'tv_theory_name'", TextView.class);
    target.tv_grade_name = Utils.findRequiredViewAsType(source, R.id.tv_grade_name, "field 'tv_grade_name'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_set_begin = null;
    target.tv_theory_name = null;
    target.tv_grade_name = null;

    this.target = null;
  }
}
