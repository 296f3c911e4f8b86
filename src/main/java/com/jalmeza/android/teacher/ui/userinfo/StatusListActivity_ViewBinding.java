/*
 * Extends the base binding to also wire the swipe layout, the empty-state panel and its text view
 * of the status list screen. The base constructor binds its own views first. unbind releases the
 * base bindings and then nulls the three fields added here.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.StatusBaseActivity_ViewBinding;

public class StatusListActivity_ViewBinding<T extends StatusListActivity> extends StatusBaseActivity_ViewBinding<T> {
  @UiThread
  public StatusListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
    target.ll_has_no_status = Utils.findRequiredViewAsType(source, R.id.ll_has_no_status, "field 'll_has_no_status'", LinearLayout.class);
    target.tv_status_states = Utils.findRequiredViewAsType(source, R.id.tv_status_states, "field 'tv_status_states'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind so that the three fields below can still be cleared through it.
    T target = this.target;
    super.unbind();

    target.srl_pull_push = null;
    target.ll_has_no_status = null;
    target.tv_status_states = null;
  }
}
