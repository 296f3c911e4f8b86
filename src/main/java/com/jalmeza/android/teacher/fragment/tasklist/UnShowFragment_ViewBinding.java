/*
 * Looks up the swipe-refresh container and the list view in an inflated layout and stores them in
 * the fragment's fields, then clears both fields and the held target on unbind, which throws if
 * called a second time.
 */
package com.jalmeza.android.teacher.fragment.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class UnShowFragment_ViewBinding<T extends UnShowFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UnShowFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is missing from source or the view has
    // another type, so a layout change surfaces here at bind time.
    target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
    target.lv_mong_fragment = Utils.findRequiredViewAsType(source, R.id.lv_mong_fragment, "field 'lv_mong_fragment'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srl_pull_push = null;
    target.lv_mong_fragment = null;

    this.target = null;
  }
}
