/*
 * Binds three views of ReportListActivity (the swipe-refresh layout, the empty-state container and
 * its status text) after the parent binding's constructor runs, and sets them back to null in
 * unbind.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.StatusBaseActivity_ViewBinding;

public class ReportListActivity_ViewBinding<T extends ReportListActivity> extends StatusBaseActivity_ViewBinding<T> {
  @UiThread
  public ReportListActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Fails with an exception if the id is absent from source or the view is not of the given
    // class.
    target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
    target.ll_has_no_status = Utils.findRequiredViewAsType(source, R.id.ll_has_no_status, "field 'll_has_no_status'", LinearLayout.class);
    target.tv_status_states = Utils.findRequiredViewAsType(source, R.id.tv_status_states, "field 'tv_status_states'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local before super.unbind() so the clearing below does not depend on this.target
    // afterwards.
    T target = this.target;
    super.unbind();

    target.srl_pull_push = null;
    target.ll_has_no_status = null;
    target.tv_status_states = null;
  }
}
