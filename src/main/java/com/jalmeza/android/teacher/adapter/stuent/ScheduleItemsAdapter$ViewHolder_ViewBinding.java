/*
 * Connects a schedule row holder to its six views: the constructor finds the head image, name,
 * content, tag flow layout, progress toggle and plan button in the row view and stores them in the
 * holder's fields. unbind() nulls all six fields and drops the holder, so a second call throws.
 */
package com.jalmeza.android.teacher.adapter.stuent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

public class ScheduleItemsAdapter$ViewHolder_ViewBinding<T extends ScheduleItemsAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public ScheduleItemsAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing from the row
        // or the view is not of the expected type, so every holder field is non-null once
        // construction finishes.
        target.iv_plan_head =
                Utils.findRequiredViewAsType(source, R.id.iv_plan_head, "field 'iv_plan_head'",
                        ImageView.class);
        target.tv_plan_name =
                Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tv_plan_name'",
                        TextView.class);
        target.tv_plan_content =
                Utils.findRequiredViewAsType(source, R.id.tv_plan_content, "field 'tv_plan_content'",
                        TextView.class);
        target.ffl_plan_tags =
                Utils.findRequiredViewAsType(source, R.id.ffl_plan_tags, "field 'ffl_plan_tags'",
                        FilterFlowLayout.class);
        target.trb_plan_schedule =
                Utils.findRequiredViewAsType(source, R.id.trb_plan_schedule, "field 'trb_plan_schedule'",
                        ToggleableRadioButton.class);
        target.btn_plan =
                Utils.findRequiredViewAsType(source, R.id.btn_plan, "field 'btn_plan'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means this binding was already released. Unbinding twice is treated as an
        // error rather than ignored.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.iv_plan_head = null;
        target.tv_plan_name = null;
        target.tv_plan_content = null;
        target.ffl_plan_tags = null;
        target.trb_plan_schedule = null;
        target.btn_plan = null;

        // Releasing the target also lets the holder and its row be collected even if this binding
        // object is still referenced.
        this.target = null;
    }
}
