/*
 * Butter Knife view binding for CriticalChildListActivity. The constructor finds the grid and the
 * select label in the source view and assigns them to the activity's fields, failing if either is
 * missing or of the wrong type. unbind nulls those fields and the target, so a second call throws.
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

public class CriticalChildListActivity_ViewBinding<T extends CriticalChildListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CriticalChildListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.childsGridView = Utils.findRequiredViewAsType(source, R.id.gd_critical_childs, "field 'childsGridView'", GridView.class);
    target.tvChildSelect = Utils.findRequiredViewAsType(source, R.id.tv_critical_child_select, "field 'tvChildSelect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.childsGridView = null;
    target.tvChildSelect = null;

    this.target = null;
  }
}
