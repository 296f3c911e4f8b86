/*
 * ButterKnife binding that fills the four view fields of ChoosePlansActivity from a root view when
 * it is constructed, and nulls them again on unbind so the activity no longer holds them.
 */
package com.jalmeza.android.teacher.ui.plans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewGridView;

public class ChoosePlansActivity_ViewBinding<T extends ChoosePlansActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChoosePlansActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is missing or has another type; the
    // quoted field name appears in that error.
    target.ll_choose_plan = Utils.findRequiredViewAsType(source, R.id.ll_choose_plan, "field 'll_choose_plan'", LinearLayout.class);
    target.tv_choose_name = Utils.findRequiredViewAsType(source, R.id.tv_choose_name, "field 'tv_choose_name'", TextView.class);
    target.tv_plans_save = Utils.findRequiredViewAsType(source, R.id.tv_plans_save, "field 'tv_plans_save'", TextView.class);
    target.gvChild = Utils.findRequiredViewAsType(source, R.id.gv_observer_child, "field 'gvChild'", NewGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, after target was cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_choose_plan = null;
    target.tv_choose_name = null;
    target.tv_plans_save = null;
    target.gvChild = null;

    this.target = null;
  }
}
