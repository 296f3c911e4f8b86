/*
 * Connects DiscoversFragment's tab strip, view pager, header icons and the category, middle and
 * observer filter rows to views found by id in the inflated layout. The constructor assigns each
 * field, and unbind sets the same fields back to null and drops the target, so unbind must be
 * called only once after binding.
 */
package com.jalmeza.android.teacher.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

/**
 * The generic target type lets the binding fill the fields on DiscoversFragment or any subclass of
 * it.
 */
public class DiscoversFragment_ViewBinding<T extends DiscoversFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoversFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view does not match the declared type, so a
    // layout change must keep every one of these ids.
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.pager_tabstrip, "field 'tabStrip'", PagerSlidingTabStrip.class);
    target.contentPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'contentPager'", ViewPager.class);
    // Fetched as a plain View without a type check, so any view type with this id is accepted; the
    // same applies to view_category_line.
    target.rl_contains_discover = Utils.findRequiredView(source, R.id.rl_contains_discover, "field 'rl_contains_discover'");
    target.tvHeadMiddle = Utils.findRequiredViewAsType(source, R.id.tv_head_middle, "field 'tvHeadMiddle'", TextView.class);
    target.iv_head_right_three = Utils.findRequiredViewAsType(source, R.id.iv_head_right_three, "field 'iv_head_right_three'", ImageView.class);
    target.ivHeadMidArrow = Utils.findRequiredViewAsType(source, R.id.iv_head_arrow, "field 'ivHeadMidArrow'", ImageView.class);
    target.iv_head_right_one = Utils.findRequiredViewAsType(source, R.id.iv_head_right_one, "field 'iv_head_right_one'", ImageView.class);
    target.ivHeadRightTwo = Utils.findRequiredViewAsType(source, R.id.iv_head_right_two, "field 'ivHeadRightTwo'", ImageView.class);
    target.view_category_line = Utils.findRequiredView(source, R.id.view_category_line, "field 'view_category_line'");
    target.rl_discover_category = Utils.findRequiredViewAsType(source, R.id.rl_discover_category, "field 'rl_discover_category'", RelativeLayout.class);
    target.tv_category_check = Utils.findRequiredViewAsType(source, R.id.tv_category_check, "field 'tv_category_check'", TextView.class);
    target.iv_category_arrow = Utils.findRequiredViewAsType(source, R.id.iv_category_arrow, "field 'iv_category_arrow'", ImageView.class);
    target.rl_discover_mid = Utils.findRequiredViewAsType(source, R.id.rl_discover_mid, "field 'rl_discover_mid'", RelativeLayout.class);
    target.tv_discover_mid = Utils.findRequiredViewAsType(source, R.id.tv_discover_mid, "field 'tv_discover_mid'", TextView.class);
    target.iv_discover_mid = Utils.findRequiredViewAsType(source, R.id.iv_discover_mid, "field 'iv_discover_mid'", ImageView.class);
    target.rl_discover_observer = Utils.findRequiredViewAsType(source, R.id.rl_discover_observer, "field 'rl_discover_observer'", RelativeLayout.class);
    target.iv_discover_observer = Utils.findRequiredViewAsType(source, R.id.iv_discover_observer, "field 'iv_discover_observer'", ImageView.class);
    target.tv_discover_observer = Utils.findRequiredViewAsType(source, R.id.tv_discover_observer, "field 'tv_discover_observer'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the fragment keeps no view references
    // after unbind.
    target.tabStrip = null;
    target.contentPager = null;
    target.rl_contains_discover = null;
    target.tvHeadMiddle = null;
    target.iv_head_right_three = null;
    target.ivHeadMidArrow = null;
    target.iv_head_right_one = null;
    target.ivHeadRightTwo = null;
    target.view_category_line = null;
    target.rl_discover_category = null;
    target.tv_category_check = null;
    target.iv_category_arrow = null;
    target.rl_discover_mid = null;
    target.tv_discover_mid = null;
    target.iv_discover_mid = null;
    target.rl_discover_observer = null;
    target.iv_discover_observer = null;
    target.tv_discover_observer = null;

    this.target = null;
  }
}
