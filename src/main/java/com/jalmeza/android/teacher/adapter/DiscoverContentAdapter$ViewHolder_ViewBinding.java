/*
 * Binds the icon, title, content text, tag flow layout and choose button of a
 * DiscoverContentAdapter.ViewHolder from one row, and clears them again. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws if the id is missing from the layout or the view has
 * a different type.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;

public class DiscoverContentAdapter$ViewHolder_ViewBinding<T extends DiscoverContentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverContentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_discover_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_discover_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_discover_content, "field 'tvContent'", TextView.class);
    target.tag_discover_group_ffllay = Utils.findRequiredViewAsType(source, R.id.tag_discover_group_ffllay, "field 'tag_discover_group_ffllay'", FilterFlowLayout.class);
    target.btnChoose = Utils.findRequiredViewAsType(source, R.id.btn_discover_choose, "field 'btnChoose'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Release works once: unbind nulls all five fields, then the target, so a second call hits
    // this check and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tag_discover_group_ffllay = null;
    target.btnChoose = null;

    this.target = null;
  }
}
