/*
 * Binds the grid and the select label of PlanChildListActivity by looking them up by id in the
 * source view, and unbind sets both fields back to null.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class PlanChildListActivity_ViewBinding<T extends PlanChildListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlanChildListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.childsGridView = Utils.findRequiredViewAsType(source, R.id.gd_critical_childs, "field 'childsGridView'", GridView.class);
    target.tvChildSelect = Utils.findRequiredViewAsType(source, R.id.tv_critical_child_select, "field 'tvChildSelect'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.childsGridView = null;
    target.tvChildSelect = null;
  }
}
