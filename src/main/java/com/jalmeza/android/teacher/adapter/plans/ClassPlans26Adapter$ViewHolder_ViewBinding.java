/*
 * Connects the six views of a ClassPlans26Adapter.ViewHolder to one inflated item_class_plan row:
 * a checkbox, three texts and two containers. The constructor fills the holder's fields from
 * source, and unbind nulls them together with the target; a binding can be unbound only once.
 */
package com.jalmeza.android.teacher.adapter.plans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ClassPlans26Adapter$ViewHolder_ViewBinding<T extends ClassPlans26Adapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClassPlans26Adapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required, so a layout without one of these ids or with a different view type
    // throws here.
    target.selectCb = Utils.findRequiredViewAsType(source, R.id.select_cb, "field 'selectCb'", CheckBox.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.recordTv = Utils.findRequiredViewAsType(source, R.id.record_tv, "field 'recordTv'", TextView.class);
    target.moreFl = Utils.findRequiredViewAsType(source, R.id.more_fl, "field 'moreFl'", FrameLayout.class);
    target.textParent = Utils.findRequiredViewAsType(source, R.id.text_parent, "field 'textParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectCb = null;
    target.titleTv = null;
    target.descTv = null;
    target.recordTv = null;
    target.moreFl = null;
    target.textParent = null;

    this.target = null;
  }
}
