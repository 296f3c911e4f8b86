/*
 * Binds nine views of an UnFinishActivity layout: an empty-state group, a pull-to-refresh wrapper
 * and its list, and two pickers each made of a container, a label and an arrow. The constructor
 * resolves each by id under source; unbind nulls them and drops the target, after which another
 * unbind throws.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class UnFinishActivity_ViewBinding<T extends UnFinishActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  @UiThread
  public UnFinishActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The empty-state container is bound as a ViewGroup, so any layout group type under that id
    // fits.
    target.unshow_empty_rlay = Utils.findRequiredViewAsType(source, R.id.unshow_empty_rlay, "field 'unshow_empty_rlay'", ViewGroup.class);
    target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
    target.lv_mong_fragment = Utils.findRequiredViewAsType(source, R.id.lv_mong_fragment, "field 'lv_mong_fragment'", ListView.class);
    target.rl_choose_child = Utils.findRequiredViewAsType(source, R.id.rl_choose_child, "field 'rl_choose_child'", RelativeLayout.class);
    target.tv_child = Utils.findRequiredViewAsType(source, R.id.tv_child, "field 'tv_child'", TextView.class);
    target.iv_child_arrow = Utils.findRequiredViewAsType(source, R.id.iv_child_arrow, "field 'iv_child_arrow'", ImageView.class);
    target.rl_category_mid = Utils.findRequiredViewAsType(source, R.id.rl_category_mid, "field 'rl_category_mid'", RelativeLayout.class);
    target.tv_category_mid = Utils.findRequiredViewAsType(source, R.id.tv_category_mid, "field 'tv_category_mid'", TextView.class);
    target.iv_category_mid = Utils.findRequiredViewAsType(source, R.id.iv_category_mid, "field 'iv_category_mid'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.unshow_empty_rlay = null;
    target.srl_pull_push = null;
    target.lv_mong_fragment = null;
    target.rl_choose_child = null;
    target.tv_child = null;
    target.iv_child_arrow = null;
    target.rl_category_mid = null;
    target.tv_category_mid = null;
    target.iv_category_mid = null;

    // Clearing the target ends this binding's use.
    this.target = null;
  }
}
