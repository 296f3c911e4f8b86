/*
 * Wires the views of a ClassPlanActivity25 layout into that activity's fields with Butter Knife,
 * and later releases them. The constructor looks up sixteen views by resource id under the given
 * root view and stores each one in a field of the target. unbind then nulls the same fields and
 * forgets the target. The two must run in that order, and unbind only once: calling it on an
 * already cleared binding throws. No listeners are attached here, so unbind has only fields to
 * clear.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ClassPlanActivity25_ViewBinding<T extends ClassPlanActivity25> implements Unbinder {
    /**
     * Null after unbind; that null is how unbind detects a second call.
     */
    protected T target;

    /**
     * Must run on the main thread. Each lookup throws IllegalStateException if the id is absent
     * from source or the view is not of the given class, and the message names the field from its
     * description string. A layout missing any of these sixteen views therefore fails here, not
     * later through a null field.
     */
    @UiThread
    public ClassPlanActivity25_ViewBinding(T target, View source) {
        this.target = target;

        target.vfPlanCalendar = Utils.findRequiredViewAsType(source, R.id.vfPlanCalendar, "field 'vfPlanCalendar'", ViewFlipper.class);
        target.rl_choose_child = Utils.findRequiredViewAsType(source, R.id.rl_choose_child, "field 'rl_choose_child'", RelativeLayout.class);
        target.tv_child = Utils.findRequiredViewAsType(source, R.id.tv_child, "field 'tv_child'", TextView.class);
        target.iv_child_arrow = Utils.findRequiredViewAsType(source, R.id.iv_child_arrow, "field 'iv_child_arrow'", ImageView.class);
        target.rl_category_mid = Utils.findRequiredViewAsType(source, R.id.rl_category_mid, "field 'rl_category_mid'", RelativeLayout.class);
        target.tv_category_mid = Utils.findRequiredViewAsType(source, R.id.tv_category_mid, "field 'tv_category_mid'", TextView.class);
        target.iv_category_mid = Utils.findRequiredViewAsType(source, R.id.iv_category_mid, "field 'iv_category_mid'", ImageView.class);
        target.rl_plan_status = Utils.findRequiredViewAsType(source, R.id.rl_plan_status, "field 'rl_plan_status'", RelativeLayout.class);
        target.tv_plan_status = Utils.findRequiredViewAsType(source, R.id.tv_plan_status, "field 'tv_plan_status'", TextView.class);
        target.iv_status_mid = Utils.findRequiredViewAsType(source, R.id.iv_status_mid, "field 'iv_status_mid'", ImageView.class);
        target.rl_plan_showed = Utils.findRequiredViewAsType(source, R.id.rl_plan_showed, "field 'rl_plan_showed'", RelativeLayout.class);
        target.tv_plan_showed = Utils.findRequiredViewAsType(source, R.id.tv_plan_showed, "field 'tv_plan_showed'", TextView.class);
        target.iv_plan_showed_arrow = Utils.findRequiredViewAsType(source, R.id.iv_plan_showed_arrow, "field 'iv_plan_showed_arrow'", ImageView.class);
        // Bound as ListView, so the layout may hold any ListView subclass under this id.
        target.qrlv_grade_plans = Utils.findRequiredViewAsType(source, R.id.qrlv_grade_plans, "field 'qrlv_grade_plans'", ListView.class);
        target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
        target.grade_plans_empty_rlay = Utils.findRequiredViewAsType(source, R.id.grade_plans_empty_rlay, "field 'grade_plans_empty_rlay'", RelativeLayout.class);
    }


    /**
     * Subclasses that override this must call super so these fields are cleared too.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local because the field is nulled at the end; a second call finds null and
        // throws.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vfPlanCalendar = null;
        target.rl_choose_child = null;
        target.tv_child = null;
        target.iv_child_arrow = null;
        target.rl_category_mid = null;
        target.tv_category_mid = null;
        target.iv_category_mid = null;
        target.rl_plan_status = null;
        target.tv_plan_status = null;
        target.iv_status_mid = null;
        target.rl_plan_showed = null;
        target.tv_plan_showed = null;
        target.iv_plan_showed_arrow = null;
        target.qrlv_grade_plans = null;
        target.srl_pull_push = null;
        target.grade_plans_empty_rlay = null;
        // Cleared last, after the fields, so a later call is rejected by the check above.
        this.target = null;
    }
}
