/*
 * Binds the activity's annotated view fields to views found by id in the given source view, and
 * nulls them again on unbind. Every lookup is required, so a layout missing any of the six ids
 * fails while this binder is being built.
 */
package com.jalmeza.android.teacher.ui.msgs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class MsgListActivity_ViewBinding<T extends MsgListActivity> implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public MsgListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.msg_list_lv = Utils.findRequiredViewAsType(source, R.id.msg_list_lv, "field 'msg_list_lv'", ListView.class);
    target.msg_list_empty_llay = Utils.findRequiredViewAsType(source, R.id.msg_list_empty_llay, "field 'msg_list_empty_llay'", LinearLayout.class);
    target.msg_list_msgcleared_tv = Utils.findRequiredViewAsType(source, R.id.msg_list_msgcleared_tv, "field 'msg_list_msgcleared_tv'", TextView.class);
    target.observer_contact_node_loading_iv = Utils.findRequiredViewAsType(source, R.id.observer_contact_node_loading_iv, "field 'observer_contact_node_loading_iv'", ImageView.class);
    target.msg_list_retry_tv = Utils.findRequiredViewAsType(source, R.id.msg_list_retry_tv, "field 'msg_list_retry_tv'", TextView.class);
    target.infocenter_pull_srl = Utils.findRequiredViewAsType(source, R.id.infocenter_pull_srl, "field 'infocenter_pull_srl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msg_list_lv = null;
    target.msg_list_empty_llay = null;
    target.msg_list_msgcleared_tv = null;
    target.observer_contact_node_loading_iv = null;
    target.msg_list_retry_tv = null;
    target.infocenter_pull_srl = null;

    this.target = null;
  }
}
