/*
 * Binds the text and icon views of a CriticalPopAdapter.ViewHolder from one row and releases them
 * again. Utils.findRequiredViewAsType throws when an id is absent or has the wrong type. unbind
 * nulls both fields and the target, and a second call throws IllegalStateException.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class CriticalPopAdapter$ViewHolder_ViewBinding<T extends CriticalPopAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CriticalPopAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCritical = Utils.findRequiredViewAsType(source, R.id.tv_critical_head, "field 'tvCritical'", TextView.class);
    target.ivCritical = Utils.findRequiredViewAsType(source, R.id.icon_critical_head, "field 'ivCritical'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCritical = null;
    target.ivCritical = null;

    this.target = null;
  }
}
