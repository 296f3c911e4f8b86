/*
 * Fills AgePopAdapter.ViewHolder's two text fields from the row's tv_class_name and
 * tv_class_name_gone views. The constructor fails if either view is missing or is not a TextView.
 * unbind clears both fields and the stored target, and calling it a second time throws
 * IllegalStateException.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class AgePopAdapter$ViewHolder_ViewBinding<T extends AgePopAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AgePopAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
    target.tv_class_name_gone = Utils.findRequiredViewAsType(source, R.id.tv_class_name_gone, "field 'tv_class_name_gone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_class_name = null;
    target.tv_class_name_gone = null;

    this.target = null;
  }
}
