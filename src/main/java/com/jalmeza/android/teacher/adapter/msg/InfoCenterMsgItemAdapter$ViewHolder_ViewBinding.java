/*
 * Binds the four row views of an InfoCenterMsgItemAdapter.ViewHolder to the matching views inside
 * one inflated row, and later clears them. The constructor looks up each id under source and
 * writes the result into the holder's field. unbind nulls those same fields and drops the target,
 * so each binding can be unbound only once.
 */
package com.jalmeza.android.teacher.adapter.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.CircleImageView;

public class InfoCenterMsgItemAdapter$ViewHolder_ViewBinding<T extends InfoCenterMsgItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InfoCenterMsgItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is a required lookup: if the id is absent under source or the view has another
    // type, it throws instead of leaving the field null, and the quoted text names the field in
    // that error.
    target.msgs_disc_headicon_iv = Utils.findRequiredViewAsType(source, R.id.msgs_disc_headicon_iv, "field 'msgs_disc_headicon_iv'", CircleImageView.class);
    target.msgs_disc_name_tv = Utils.findRequiredViewAsType(source, R.id.msgs_disc_name_tv, "field 'msgs_disc_name_tv'", TextView.class);
    target.msgs_disc_content_tv = Utils.findRequiredViewAsType(source, R.id.msgs_disc_content_tv, "field 'msgs_disc_content_tv'", TextView.class);
    target.msgs_disc_time_tv = Utils.findRequiredViewAsType(source, R.id.msgs_disc_time_tv, "field 'msgs_disc_time_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgs_disc_headicon_iv = null;
    target.msgs_disc_name_tv = null;
    target.msgs_disc_content_tv = null;
    target.msgs_disc_time_tv = null;

    this.target = null;
  }
}
