/*
 * Binds the four views of an ObserverInfoChildAdapter row to its ViewHolder fields by id, and
 * clears them again on unbind. The ids here must match the holder's @BindView fields and the
 * observer_child_item layout the adapter inflates.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ObserverInfoChildAdapter$ViewHolder_ViewBinding<T extends ObserverInfoChildAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ObserverInfoChildAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view found has
    // another class.
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_head, "field 'ivHeadIcon'", ImageView.class);
    target.ivGenderIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_gender, "field 'ivGenderIcon'", ImageView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvChildOld = Utils.findRequiredViewAsType(source, R.id.tv_child_old, "field 'tvChildOld'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, so the binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHeadIcon = null;
    target.ivGenderIcon = null;
    target.tvChildName = null;
    target.tvChildOld = null;

    this.target = null;
  }
}
