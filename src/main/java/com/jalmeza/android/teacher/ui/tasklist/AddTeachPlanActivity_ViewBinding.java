/*
 * Wires the views of AddTeachPlanActivity's layout into its @BindView fields through Butter Knife.
 * The constructor finds each id under source, checks the view's class and assigns it to the
 * matching field on target. unbind sets the same fields to null and forgets target. Binding must
 * happen after the activity's layout is in place, since every lookup is required.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class AddTeachPlanActivity_ViewBinding<T extends AddTeachPlanActivity> implements Unbinder {
    /**
     * Held from construction until unbind. A null value means the bindings are gone.
     */
    protected T target;
    @UiThread
    public AddTeachPlanActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws, with the field name in its message, if the id is missing
        // from source or the view is not of the requested class. The classes here match the field
        // types declared in AddTeachPlanActivity.
        target.ll_choose_teaching_plan = Utils.findRequiredViewAsType(source, R.id.ll_choose_teaching_plan, "field 'll_choose_teaching_plan'", RelativeLayout.class);
        target.ll_choose_teaching_object = Utils.findRequiredViewAsType(source, R.id.ll_choose_teaching_object, "field 'll_choose_teaching_object'", RelativeLayout.class);
        target.ll_choose_grade_child = Utils.findRequiredViewAsType(source, R.id.ll_choose_grade_child, "field 'll_choose_grade_child'", RelativeLayout.class);
        target.ll_add_teach_03 = Utils.findRequiredViewAsType(source, R.id.ll_add_teach_03, "field 'll_add_teach_03'", LinearLayout.class);
        target.ll_plan_add = Utils.findRequiredViewAsType(source, R.id.ll_plan_add, "field 'll_plan_add'", LinearLayout.class);
        target.tv_choose_category_name = Utils.findRequiredViewAsType(source, R.id.tv_choose_category_name, "field 'tv_choose_category_name'", TextView.class);
        target.tv_teacher_object_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_object_name, "field 'tv_teacher_object_name'", TextView.class);
        target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", TextView.class);
        target.tv_plan_add = Utils.findRequiredViewAsType(source, R.id.tv_plan_add, "field 'tv_plan_add'", TextView.class);
        target.iv_child_head = Utils.findRequiredViewAsType(source, R.id.iv_child_head, "field 'iv_child_head'", ImageView.class);
        target.rl_main_mid = Utils.findRequiredViewAsType(source, R.id.rl_main_mid, "field 'rl_main_mid'", RelativeLayout.class);
        target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
        target.tv_galler_middle = Utils.findRequiredViewAsType(source, R.id.tv_galler_middle, "field 'tv_galler_middle'", TextView.class);
        target.iv_gallery_arrow = Utils.findRequiredViewAsType(source, R.id.iv_gallery_arrow, "field 'iv_gallery_arrow'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field bound in the constructor is cleared here, so a field added to one list needs
        // adding to the other.
        target.ll_choose_teaching_plan = null;
        target.ll_choose_teaching_object = null;
        target.ll_choose_grade_child = null;
        target.ll_add_teach_03 = null;
        target.ll_plan_add = null;
        target.tv_choose_category_name = null;
        target.tv_teacher_object_name = null;
        target.tv_child_name = null;
        target.tv_plan_add = null;
        target.iv_child_head = null;
        target.rl_main_mid = null;
        target.tv_class_name = null;
        target.tv_galler_middle = null;
        target.iv_gallery_arrow = null;

        // Dropping target releases the activity as well.
        this.target = null;
    }
}
