/*
 * Connects the four views of a plans child row to the fields of a PlansChildAdapter.ViewHolder and
 * later detaches them. The constructor finds each view by id and throws if one is missing or has
 * another type; unbind nulls those fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.jalmeza.android.teacher.adapter.plans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class PlansChildAdapter$ViewHolder_ViewBinding<T extends PlansChildAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PlansChildAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_head, "field 'ivHeadIcon'", ImageView.class);
    target.ivGenderIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_gender, "field 'ivGenderIcon'", ImageView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvChildOld = Utils.findRequiredViewAsType(source, R.id.tv_child_old, "field 'tvChildOld'", TextView.class);
  }

  /**
   * CallSuper requires any overriding subclass to call this method too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHeadIcon = null;
    target.ivGenderIcon = null;
    target.tvChildName = null;
    target.tvChildOld = null;

    this.target = null;
  }
}
