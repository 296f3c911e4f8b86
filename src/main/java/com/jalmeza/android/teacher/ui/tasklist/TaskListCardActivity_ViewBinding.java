/*
 * Binds eight views of a TaskListCardActivity layout: a calendar flipper, a pull-down menu drawer,
 * a card container, a shadow overlay, a pager, two arrow images and a date label. The constructor
 * resolves each by id under source; unbind nulls them all and drops the target, after which
 * another unbind throws.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.menudrawer.CardListPullTopMenuDrawer;

public class TaskListCardActivity_ViewBinding<T extends TaskListCardActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  @UiThread
  public TaskListCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vfPlanCalendar = Utils.findRequiredViewAsType(source, R.id.vfPlanCalendar, "field 'vfPlanCalendar'", ViewFlipper.class);
    // The field name and the resource id differ here (plansTopDrawer vs plans_top_drawer), so
    // renaming one does not require renaming the other.
    target.plansTopDrawer = Utils.findRequiredViewAsType(source, R.id.plans_top_drawer, "field 'plansTopDrawer'", CardListPullTopMenuDrawer.class);
    target.cardlist_rlay = Utils.findRequiredViewAsType(source, R.id.cardlist_rlay, "field 'cardlist_rlay'", RelativeLayout.class);
    // Plain findRequiredView with no cast, because the field takes any View.
    target.shadow_llayer_v = Utils.findRequiredView(source, R.id.shadow_llayer_v, "field 'shadow_llayer_v'");
    target.cardlist_content_vpager = Utils.findRequiredViewAsType(source, R.id.cardlist_content_vpager, "field 'cardlist_content_vpager'", ViewPager.class);
    target.cardlist_leftarrow_iv = Utils.findRequiredViewAsType(source, R.id.cardlist_leftarrow_iv, "field 'cardlist_leftarrow_iv'", ImageView.class);
    target.cardlist_rightarrow_iv = Utils.findRequiredViewAsType(source, R.id.cardlist_rightarrow_iv, "field 'cardlist_rightarrow_iv'", ImageView.class);
    target.cardlist_choiced_date_tv = Utils.findRequiredViewAsType(source, R.id.cardlist_choiced_date_tv, "field 'cardlist_choiced_date_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.vfPlanCalendar = null;
    target.plansTopDrawer = null;
    target.cardlist_rlay = null;
    target.shadow_llayer_v = null;
    target.cardlist_content_vpager = null;
    target.cardlist_leftarrow_iv = null;
    target.cardlist_rightarrow_iv = null;
    target.cardlist_choiced_date_tv = null;

    // Nulling the target makes this binding single-use.
    this.target = null;
  }
}
