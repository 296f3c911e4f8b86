/*
 * Butter Knife view binding for UnFinishPlanActivity. The constructor looks up each bound view in
 * source by id and stores it in the matching field of the target, which must happen before the
 * activity touches those fields. unbind sets the same fields and the stored target to null, so the
 * binding can be cleared only once.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

public class UnFinishPlanActivity_ViewBinding<T extends UnFinishPlanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UnFinishPlanActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type, and the field name in the message identifies which binding failed.
    target.pagerTabstrip = Utils.findRequiredViewAsType(source, R.id.pager_tabstrip, "field 'pagerTabstrip'", PagerSlidingTabStrip.class);
    // viewPagerLine is bound as a plain View, so only its presence is checked.
    target.viewPagerLine = Utils.findRequiredView(source, R.id.view_pager_line, "field 'viewPagerLine'");
    target.tv_child = Utils.findRequiredViewAsType(source, R.id.tv_child, "field 'tv_child'", TextView.class);
    target.iv_child_arrow = Utils.findRequiredViewAsType(source, R.id.iv_child_arrow, "field 'iv_child_arrow'", ImageView.class);
    target.rl_choose_child = Utils.findRequiredViewAsType(source, R.id.rl_choose_child, "field 'rl_choose_child'", RelativeLayout.class);
    target.tv_category_mid = Utils.findRequiredViewAsType(source, R.id.tv_category_mid, "field 'tv_category_mid'", TextView.class);
    target.iv_category_mid = Utils.findRequiredViewAsType(source, R.id.iv_category_mid, "field 'iv_category_mid'", ImageView.class);
    target.rl_category_mid = Utils.findRequiredViewAsType(source, R.id.rl_category_mid, "field 'rl_category_mid'", RelativeLayout.class);
    target.classPlansChooseTabLlay = Utils.findRequiredViewAsType(source, R.id.class_plans_choose_tab_llay, "field 'classPlansChooseTabLlay'", LinearLayout.class);
    target.contentVp = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'contentVp'", ViewPager.class);
    target.topLl = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'topLl'", LinearLayout.class);
    target.cardlistRlay = Utils.findRequiredViewAsType(source, R.id.cardlist_rlay, "field 'cardlistRlay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field releases the activity's references to its views once they are no longer
    // in use.
    target.pagerTabstrip = null;
    target.viewPagerLine = null;
    target.tv_child = null;
    target.iv_child_arrow = null;
    target.rl_choose_child = null;
    target.tv_category_mid = null;
    target.iv_category_mid = null;
    target.rl_category_mid = null;
    target.classPlansChooseTabLlay = null;
    target.contentVp = null;
    target.topLl = null;
    target.cardlistRlay = null;

    this.target = null;
  }
}
