/*
 * Connects each view field of UnShowActivity that the activity declares with @BindView to the view
 * with the matching id under a source view, and undoes that on unbind. The constructor must run on
 * the UI thread, after the layout is inflated, before the activity touches those fields.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

/**
 * Holds the activity only between construction and unbind, so the activity's views can be released
 * once it is torn down.
 */
public class UnShowActivity_ViewBinding<T extends UnShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UnShowActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing from the layout or the view is of
    // another type, so a layout change that drops one of these ids breaks construction, not later
    // use.
    target.rl_main_mid = Utils.findRequiredViewAsType(source, R.id.rl_main_mid, "field 'rl_main_mid'", RelativeLayout.class);
    target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
    target.tv_galler_middle = Utils.findRequiredViewAsType(source, R.id.tv_galler_middle, "field 'tv_galler_middle'", TextView.class);
    target.iv_gallery_arrow = Utils.findRequiredViewAsType(source, R.id.iv_gallery_arrow, "field 'iv_gallery_arrow'", ImageView.class);
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.pager_tabstrip, "field 'tabStrip'", PagerSlidingTabStrip.class);
    target.contentPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'contentPager'", ViewPager.class);
    target.ll_task_top = Utils.findRequiredViewAsType(source, R.id.ll_task_top, "field 'll_task_top'", LinearLayout.class);
    // Looked up without a type check because the field is a plain View.
    target.rl_task_head = Utils.findRequiredView(source, R.id.rl_task_head, "field 'rl_task_head'");
    target.unshow_empty_rlay = Utils.findRequiredViewAsType(source, R.id.unshow_empty_rlay, "field 'unshow_empty_rlay'", ViewGroup.class);
    target.tv_task_top = Utils.findRequiredViewAsType(source, R.id.tv_task_top, "field 'tv_task_top'", TextView.class);
  }

  /**
   * Clears every bound field, then the target. A second call finds target null and throws, so
   * unbind must run exactly once per binding.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_main_mid = null;
    target.tv_class_name = null;
    target.tv_galler_middle = null;
    target.iv_gallery_arrow = null;
    target.tabStrip = null;
    target.contentPager = null;
    target.ll_task_top = null;
    target.rl_task_head = null;
    target.unshow_empty_rlay = null;
    target.tv_task_top = null;

    this.target = null;
  }
}
