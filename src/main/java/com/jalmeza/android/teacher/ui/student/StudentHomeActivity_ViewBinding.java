/*
 * Binds seven views of the student home screen into fields of the target activity and releases
 * them in unbind. Each view is found under the root by resource id and checked against the
 * expected class by findRequiredViewAsType, which fails on a missing or mistyped view. unbind
 * nulls every field, then clears the target, so a repeated unbind throws.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.viewpagerindicator.CirclePageIndicator;

public class StudentHomeActivity_ViewBinding<T extends StudentHomeActivity> implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  protected T target;

  @UiThread
  public StudentHomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both the view pager and its circle indicator are bound here; any wiring between them is left
    // to the activity.
    target.task_card_recommand_num_tv = Utils.findRequiredViewAsType(source, R.id.task_card_recommand_num_tv, "field 'task_card_recommand_num_tv'", TextView.class);
    target.add_task_card_tv = Utils.findRequiredViewAsType(source, R.id.add_task_card_tv, "field 'add_task_card_tv'", TextView.class);
    target.rv_task_card = Utils.findRequiredViewAsType(source, R.id.rv_task_card, "field 'rv_task_card'", RecyclerView.class);
    target.add_task_card_llay = Utils.findRequiredViewAsType(source, R.id.add_task_card_llay, "field 'add_task_card_llay'", LinearLayout.class);
    target.ll_has_no_data = Utils.findRequiredViewAsType(source, R.id.ll_has_no_data, "field 'll_has_no_data'", LinearLayout.class);
    target.student_home_item_vpager = Utils.findRequiredViewAsType(source, R.id.student_home_item_vpager, "field 'student_home_item_vpager'", ViewPager.class);
    target.student_home_item_vpager_indicator = Utils.findRequiredViewAsType(source, R.id.student_home_item_vpager_indicator, "field 'student_home_item_vpager_indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double release; the stored target is the only record of whether unbind
    // already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.task_card_recommand_num_tv = null;
    target.add_task_card_tv = null;
    target.rv_task_card = null;
    target.add_task_card_llay = null;
    target.ll_has_no_data = null;
    target.student_home_item_vpager = null;
    target.student_home_item_vpager_indicator = null;

    // Releasing the target last keeps the guard above valid for any later call.
    this.target = null;
  }
}
