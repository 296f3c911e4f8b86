/*
 * Connects the views of an inflated PlansFragment layout to the fragment's fields, and later
 * disconnects them. The constructor looks up nineteen views by resource id and assigns each one,
 * already cast to its widget type, straight into the target's package-visible fields. unbind sets
 * the same fields back to null and drops the reference to the target. The constructor must run on
 * the UI thread against a root view that contains every listed id, and unbind may be called only
 * once per instance.
 */
package com.jalmeza.android.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.custom.LessonPlanLinearLayout;
import com.jalmeza.android.teacher.widget.custom.PlansTestLinearLayout;
import com.jalmeza.android.teacher.widget.menudrawer.PlansPullTopMenuDrawer;

public class PlansFragment_ViewBinding<T extends PlansFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is non-null from construction until unbind clears it,
   * and that null is what marks the binding as spent.
   */
  protected T target;

  /**
   * Each lookup is required. Butter Knife's Utils.findRequiredViewAsType throws
   * IllegalStateException naming the field when the id is absent from the view tree or the found
   * view is not of the given class. A layout missing one of these ids therefore fails here rather
   * than later with a NullPointerException.
   */
  @UiThread public PlansFragment_ViewBinding(T target, View view) {
    this.target = target;

    target.plansTopDrawer = Utils.findRequiredViewAsType(view, R.id.plans_top_drawer, "field 'plansTopDrawer'", PlansPullTopMenuDrawer.class);
    target.common_login_llay = Utils.findRequiredViewAsType(view, R.id.common_login_llay, "field 'common_login_llay'", LinearLayout.class);
    target.common_login_tv = Utils.findRequiredViewAsType(view, R.id.common_login_tv, "field 'common_login_tv'", TextView.class);
    target.notiSv = Utils.findRequiredViewAsType(view, R.id.notiSv, "field 'notiSv'", ScrollView.class);
    // The field ptlTest is filled from the id pll_question, so the id and the field name differ;
    // renaming either side means editing this line.
    target.ptlTest = Utils.findRequiredViewAsType(view, R.id.pll_question, "field 'ptlTest'", PlansTestLinearLayout.class);
    target.lessonLife = Utils.findRequiredViewAsType(view, R.id.lesson_plan_life, "field 'lessonLife'", LessonPlanLinearLayout.class);
    target.tvLife = Utils.findRequiredViewAsType(view, R.id.tv_plan_life, "field 'tvLife'", TextView.class);
    target.lessonActivity = Utils.findRequiredViewAsType(view, R.id.lesson_plan_activity, "field 'lessonActivity'", LessonPlanLinearLayout.class);
    target.tvActivity = Utils.findRequiredViewAsType(view, R.id.tv_plan_activity, "field 'tvActivity'", TextView.class);
    target.lessonCommunity = Utils.findRequiredViewAsType(view, R.id.lesson_plan_community, "field 'lessonCommunity'", LessonPlanLinearLayout.class);
    target.tvCommunity = Utils.findRequiredViewAsType(view, R.id.tv_plan_community, "field 'tvCommunity'", TextView.class);
    target.lessonOutdoor = Utils.findRequiredViewAsType(view, R.id.lesson_plan_outdoor, "field 'lessonOutdoor'", LessonPlanLinearLayout.class);
    target.tvOutdoor = Utils.findRequiredViewAsType(view, R.id.tv_plan_outdoor, "field 'tvOutdoor'", TextView.class);
    target.lessonHome = Utils.findRequiredViewAsType(view, R.id.lesson_plan_home, "field 'lessonHome'", LessonPlanLinearLayout.class);
    target.tvHome = Utils.findRequiredViewAsType(view, R.id.tv_plan_home, "field 'tvHome'", TextView.class);
    target.tvClassTime = Utils.findRequiredViewAsType(view, R.id.tv_class_time, "field 'tvClassTime'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(view, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tv_changed_time = Utils.findRequiredViewAsType(view, R.id.tv_changed_time, "field 'tv_changed_time'", TextView.class);
    // Each lookup is independent, so order has no effect on the result. A missing id does stop the
    // constructor partway, with the earlier fields already set.
    target.vfPlanCalendar = Utils.findRequiredViewAsType(view, R.id.vfPlanCalendar, "field 'vfPlanCalendar'", ViewFlipper.class);
  }

  /**
   * Releases the views so the fragment keeps no references to a layout that may already be
   * destroyed. A subclass overriding this must call super, as the CallSuper annotation demands.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so callers must keep unbind to exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.plansTopDrawer = null;
    target.common_login_llay = null;
    target.common_login_tv = null;
    target.notiSv = null;
    target.ptlTest = null;
    target.lessonLife = null;
    target.tvLife = null;
    target.lessonActivity = null;
    target.tvActivity = null;
    target.lessonCommunity = null;
    target.tvCommunity = null;
    target.lessonOutdoor = null;
    target.tvOutdoor = null;
    target.lessonHome = null;
    target.tvHome = null;
    target.tvClassTime = null;
    target.tvClassName = null;
    target.tv_changed_time = null;
    target.vfPlanCalendar = null;

    // Cleared last, after every field, so the guard above sees a spent binding on any later call.
    this.target = null;
  }
}
