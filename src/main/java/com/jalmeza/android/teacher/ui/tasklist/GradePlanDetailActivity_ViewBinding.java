/*
 * Connects the nineteen views of the GradePlanDetailActivity layout to fields of that activity
 * with Butter Knife, and clears them again. Construction looks each id up under source and casts
 * it, including the custom FilterFlowLayout and NewListView widgets. After the constructor
 * returns, every bound field is non-null. unbind reverses this by nulling all nineteen fields and
 * the target reference, and calling it a second time throws. No listeners are attached, so nothing
 * beyond the fields needs undoing.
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
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.NewListView;

public class GradePlanDetailActivity_ViewBinding<T extends GradePlanDetailActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here marks the binding as already
     * cleared.
     */
    protected T target;

    /**
     * Runs on the main thread. Any id missing from source, or bound to a view of another class,
     * makes the matching lookup throw IllegalStateException with the description string in its
     * message, for example field 'tv_plan_name'. Fields assigned before the failing lookup stay
     * assigned.
     */
    @UiThread
    public GradePlanDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_plan_head = Utils.findRequiredViewAsType(source, R.id.iv_plan_head, "field 'iv_plan_head'", ImageView.class);
        target.tv_plan_name = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tv_plan_name'", TextView.class);
        target.tv_plan_content = Utils.findRequiredViewAsType(source, R.id.tv_plan_content, "field 'tv_plan_content'", TextView.class);
        // The cast uses FilterFlowLayout.class, so the view at this id must be that widget or a
        // subclass of it.
        target.ffl_plan_tags = Utils.findRequiredViewAsType(source, R.id.ffl_plan_tags, "field 'ffl_plan_tags'", FilterFlowLayout.class);
        target.tv_plan_show_title = Utils.findRequiredViewAsType(source, R.id.tv_plan_show_title, "field 'tv_plan_show_title'", TextView.class);
        target.tv_plan_show_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_show_time, "field 'tv_plan_show_time'", TextView.class);
        target.tv_plan_show_del = Utils.findRequiredViewAsType(source, R.id.tv_plan_show_del, "field 'tv_plan_show_del'", TextView.class);
        target.tv_plan_observer_title = Utils.findRequiredViewAsType(source, R.id.tv_plan_observer_title, "field 'tv_plan_observer_title'", TextView.class);
        // Same rule for NewListView: the layout must place that class, or a subclass, at this id.
        target.nlv_plan_observer = Utils.findRequiredViewAsType(source, R.id.nlv_plan_observer, "field 'nlv_plan_observer'", NewListView.class);
        target.tv_plan_observer_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_observer_time, "field 'tv_plan_observer_time'", TextView.class);
        target.ll_write_note = Utils.findRequiredViewAsType(source, R.id.ll_write_note, "field 'll_write_note'", LinearLayout.class);
        target.ll_plan_category_detail = Utils.findRequiredViewAsType(source, R.id.ll_plan_category_detail, "field 'll_plan_category_detail'", LinearLayout.class);
        target.ll_plan_show = Utils.findRequiredViewAsType(source, R.id.ll_plan_show, "field 'll_plan_show'", LinearLayout.class);
        target.ll_plan_observer = Utils.findRequiredViewAsType(source, R.id.ll_plan_observer, "field 'll_plan_observer'", LinearLayout.class);
        target.llay_observer_record = Utils.findRequiredViewAsType(source, R.id.llay_observer_record, "field 'llay_observer_record'", LinearLayout.class);
        target.iv_write_add = Utils.findRequiredViewAsType(source, R.id.iv_write_add, "field 'iv_write_add'", ImageView.class);
        target.tv_plan_details_desc = Utils.findRequiredViewAsType(source, R.id.tv_plan_details_desc, "field 'tv_plan_details_desc'", TextView.class);
        target.tv_write_add = Utils.findRequiredViewAsType(source, R.id.tv_write_add, "field 'tv_write_add'", TextView.class);
        target.rl_head_container = Utils.findRequiredViewAsType(source, R.id.rl_head_container, "field 'rl_head_container'", RelativeLayout.class);
    }


    /**
     * Overrides in subclasses must call super, or these nineteen fields stay set.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind; the binding cannot be reused once cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_plan_head = null;
        target.tv_plan_name = null;
        target.tv_plan_content = null;
        target.ffl_plan_tags = null;
        target.tv_plan_show_title = null;
        target.tv_plan_show_time = null;
        target.tv_plan_show_del = null;
        target.tv_plan_observer_title = null;
        target.nlv_plan_observer = null;
        target.tv_plan_observer_time = null;
        target.ll_write_note = null;
        target.ll_plan_category_detail = null;
        target.ll_plan_show = null;
        target.ll_plan_observer = null;
        target.llay_observer_record = null;
        target.iv_write_add = null;
        target.tv_plan_details_desc = null;
        target.tv_write_add = null;
        target.rl_head_container = null;
        // Nulling the target last makes the check above fail on any later call.
        this.target = null;
    }
}
