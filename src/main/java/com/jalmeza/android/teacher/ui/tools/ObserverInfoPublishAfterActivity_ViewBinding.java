/*
 * Connects the five view fields of ObserverInfoPublishAfterActivity to views found under a given
 * root, and later clears them. The constructor must run on the UI thread, before the activity
 * touches any of these fields, and unbind releases the views so the activity no longer holds them.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ObserverInfoPublishAfterActivity_ViewBinding<T extends ObserverInfoPublishAfterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ObserverInfoPublishAfterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class, so the layout must contain all five views with matching types.
    target.publish_after_close_iv = Utils.findRequiredViewAsType(source, R.id.publish_after_close_iv, "field 'publish_after_close_iv'", ImageView.class);
    target.publish_after_title_tv = Utils.findRequiredViewAsType(source, R.id.publish_after_title_tv, "field 'publish_after_title_tv'", TextView.class);
    target.publish_after_task_tv = Utils.findRequiredViewAsType(source, R.id.publish_after_task_tv, "field 'publish_after_task_tv'", TextView.class);
    target.publish_after_suggest_lv = Utils.findRequiredViewAsType(source, R.id.publish_after_suggest_lv, "field 'publish_after_suggest_lv'", ListView.class);
    target.publish_after_transfer_btn = Utils.findRequiredViewAsType(source, R.id.publish_after_transfer_btn, "field 'publish_after_transfer_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.publish_after_close_iv = null;
    target.publish_after_title_tv = null;
    target.publish_after_task_tv = null;
    target.publish_after_suggest_lv = null;
    target.publish_after_transfer_btn = null;

    this.target = null;
  }
}
