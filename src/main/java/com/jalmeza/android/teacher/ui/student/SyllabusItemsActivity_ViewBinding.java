/*
 * Connects the views of SyllabusItemsActivity's layout to its fields through Butter Knife. The
 * constructor looks up each id under source and stores the view in the matching field of target.
 * unbind later sets every one of those fields back to null and drops target. Construction has to
 * happen after the layout is set and before the fields are used, and unbind is meant to be called
 * once.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class SyllabusItemsActivity_ViewBinding<T extends SyllabusItemsActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null to tell that the bindings are
     * already cleared.
     */
    protected T target;

    @UiThread
    public SyllabusItemsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is absent
        // from source or the view is not of the given class. A layout missing any of these views
        // therefore fails here rather than later.
        target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
        target.lv_mong_fragment = Utils.findRequiredViewAsType(source, R.id.lv_mong_fragment, "field 'lv_mong_fragment'", ListView.class);
        target.loading_no_content = Utils.findRequiredViewAsType(source, R.id.loading_no_content, "field 'loading_no_content'", ViewGroup.class);
        target.rl_syllabus_age = Utils.findRequiredViewAsType(source, R.id.rl_syllabus_age, "field 'rl_syllabus_age'", RelativeLayout.class);
        target.tv_age_check = Utils.findRequiredViewAsType(source, R.id.tv_age_check, "field 'tv_age_check'", TextView.class);
        target.iv_category_arrow = Utils.findRequiredViewAsType(source, R.id.iv_category_arrow, "field 'iv_category_arrow'", ImageView.class);
        target.rl_syllabus_mid = Utils.findRequiredViewAsType(source, R.id.rl_syllabus_mid, "field 'rl_syllabus_mid'", RelativeLayout.class);
        target.tv_syllabus_mid = Utils.findRequiredViewAsType(source, R.id.tv_syllabus_mid, "field 'tv_syllabus_mid'", TextView.class);
        target.iv_syllabus_mid = Utils.findRequiredViewAsType(source, R.id.iv_syllabus_mid, "field 'iv_syllabus_mid'", ImageView.class);
        target.rl_syllabus_required = Utils.findRequiredViewAsType(source, R.id.rl_syllabus_required, "field 'rl_syllabus_required'", RelativeLayout.class);
        target.tv_syllabus_required = Utils.findRequiredViewAsType(source, R.id.tv_syllabus_required, "field 'tv_syllabus_required'", TextView.class);
        target.iv_syllabus_required = Utils.findRequiredViewAsType(source, R.id.iv_syllabus_required, "field 'iv_syllabus_required'", ImageView.class);
        // The divider is bound as a plain View, so no type check is made; only the id has to
        // exist.
        target.view_syllabus_line = Utils.findRequiredView(source, R.id.view_syllabus_line, "field 'view_syllabus_line'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is cleared here, so a field added to one list needs
        // adding to the other.
        target.srl_pull_push = null;
        target.lv_mong_fragment = null;
        target.loading_no_content = null;
        target.rl_syllabus_age = null;
        target.tv_age_check = null;
        target.iv_category_arrow = null;
        target.rl_syllabus_mid = null;
        target.tv_syllabus_mid = null;
        target.iv_syllabus_mid = null;
        target.rl_syllabus_required = null;
        target.tv_syllabus_required = null;
        target.iv_syllabus_required = null;
        target.view_syllabus_line = null;

        // Clearing target last lets the binder stop holding the activity once its views are
        // released.
        this.target = null;
    }
}
