/*
 * Binds the four views of a CriticalListAdapter.ViewHolder from one inflated row and later
 * releases them. The constructor finds each view by id in source with
 * Utils.findRequiredViewAsType, which throws when an id is absent or the view has another type.
 * unbind nulls every bound field and then the stored target.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewListView;

public class CriticalListAdapter$ViewHolder_ViewBinding<T extends CriticalListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CriticalListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.llCriticalItem = Utils.findRequiredViewAsType(source, R.id.ll_critical_item, "field 'llCriticalItem'", LinearLayout.class);
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_critical_head, "field 'ivHeadIcon'", ImageView.class);
    target.tvItemHead = Utils.findRequiredViewAsType(source, R.id.tv_critical_head, "field 'tvItemHead'", TextView.class);
    target.nvlListview = Utils.findRequiredViewAsType(source, R.id.nlv_critical_content, "field 'nvlListview'", NewListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null from the end of the first call and throws, so each
    // binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llCriticalItem = null;
    target.ivHeadIcon = null;
    target.tvItemHead = null;
    target.nvlListview = null;

    this.target = null;
  }
}
