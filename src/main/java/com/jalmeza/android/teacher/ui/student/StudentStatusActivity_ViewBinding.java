/*
 * Binds the six header and refresh views of StudentStatusActivity by id, after the base binding
 * has set up the views the activity inherits. Each lookup is required: a missing id or a view of
 * another type throws, naming the field. unbind lets the base class release its views, then nulls
 * these six fields, so the activity must not use them afterwards.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.StatusBaseActivity_ViewBinding;
import com.jalmeza.android.teacher.widget.InterceptTouchView;

public class StudentStatusActivity_ViewBinding<T extends StudentStatusActivity> extends StatusBaseActivity_ViewBinding<T> {

    @UiThread
    public StudentStatusActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.iv_head_left = Utils.findRequiredViewAsType(source, R.id.iv_head_left, "field 'iv_head_left'", ImageView.class);
        target.iv_head_right_one = Utils.findRequiredViewAsType(source, R.id.iv_head_right_one, "field 'iv_head_right_one'", ImageView.class);
        target.rl_head_right_r = Utils.findRequiredViewAsType(source, R.id.rl_head_right_r, "field 'rl_head_right_r'", InterceptTouchView.class);
        target.tv_head_middle = Utils.findRequiredViewAsType(source, R.id.tv_head_middle, "field 'tv_head_middle'", TextView.class);
        target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
        target.header_bar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'header_bar'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // Taken into a local first, so the nulling below does not depend on what super.unbind
        // leaves in this.target.
        T target = this.target;

        super.unbind();

        target.iv_head_left = null;
        target.iv_head_right_one = null;
        target.rl_head_right_r = null;
        target.tv_head_middle = null;
        target.srl_pull_push = null;
        target.header_bar = null;
    }
}
