/*
 * Binds a PlanObserverAdapter.ViewHolder to its row's observation title and option group, and
 * releases them again. The constructor fills both holder fields from source and throws if either
 * id is missing or of another type. unbind nulls both fields and fails if called twice.
 */
package com.jalmeza.android.teacher.adapter.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class PlanObserverAdapter$ViewHolder_ViewBinding<T extends PlanObserverAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PlanObserverAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_detail_observer = Utils.findRequiredViewAsType(source, R.id.tv_detail_observer, "field 'tv_detail_observer'", TextView.class);
    target.rg_detail_items = Utils.findRequiredViewAsType(source, R.id.rg_detail_items, "field 'rg_detail_items'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_detail_observer = null;
    target.rg_detail_items = null;

    this.target = null;
  }
}
