/*
 * Fills DiscoverContentFragment's swipe-refresh view, list and empty-content view by resource id,
 * and clears them again on unbind.
 */
package com.jalmeza.android.teacher.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class DiscoverContentFragment_ViewBinding<T extends DiscoverContentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so the fragment's layout must contain all three views.
    target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
    target.lv_mong_fragment = Utils.findRequiredViewAsType(source, R.id.lv_discover_content, "field 'lv_mong_fragment'", ListView.class);
    target.loading_no_content = Utils.findRequiredViewAsType(source, R.id.loading_no_content, "field 'loading_no_content'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srl_pull_push = null;
    target.lv_mong_fragment = null;
    target.loading_no_content = null;

    this.target = null;
  }
}
