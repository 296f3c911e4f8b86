/*
 * Connects an EvalutationCatDetailsTestActivity to nine views found in a given root view and
 * releases them on unbind. The constructor fills each field by id: a sticky list, three text
 * buttons each paired with a line view, a submit text and a title layout. unbind nulls all nine
 * fields, then the target.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.StickyListView;

public class EvalutationCatDetailsTestActivity_ViewBinding<T extends EvalutationCatDetailsTestActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EvalutationCatDetailsTestActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field if the id is absent
        // from the layout or the view has another type.
        target.catdetail_sub_content_lv = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_content_lv, "field 'catdetail_sub_content_lv'", StickyListView.class);
        target.catdetail_sub_untest_btn = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_untest_btn, "field 'catdetail_sub_untest_btn'", TextView.class);
        // The line views are looked up without a type check and kept as plain View.
        target.catdetail_sub_untest_line = Utils.findRequiredView(source, R.id.catdetail_sub_untest_line, "field 'catdetail_sub_untest_line'");
        target.catdetail_sub_unpass_btn = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_unpass_btn, "field 'catdetail_sub_unpass_btn'", TextView.class);
        target.catdetail_sub_unpass_line = Utils.findRequiredView(source, R.id.catdetail_sub_unpass_line, "field 'catdetail_sub_unpass_line'");
        target.catdetail_sub_passed_btn = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_passed_btn, "field 'catdetail_sub_passed_btn'", TextView.class);
        target.catdetail_submit_tv = Utils.findRequiredViewAsType(source, R.id.catdetail_submit_tv, "field 'catdetail_submit_tv'", TextView.class);
        target.catdetail_sub_passed_line = Utils.findRequiredView(source, R.id.catdetail_sub_passed_line, "field 'catdetail_sub_passed_line'");
        target.common_sticky_title_llay=Utils.findRequiredViewAsType(source, R.id.common_sticky_title_llay, "field 'common_sticky_title_llay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.catdetail_sub_content_lv = null;
        target.catdetail_sub_untest_btn = null;
        target.catdetail_sub_untest_line = null;
        target.catdetail_sub_unpass_btn = null;
        target.catdetail_sub_unpass_line = null;
        target.catdetail_sub_passed_btn = null;
        target.catdetail_submit_tv = null;
        target.catdetail_sub_passed_line = null;
        target.common_sticky_title_llay = null;

        // Clearing the target last is what lets the check above detect a repeated call.
        this.target = null;
    }
}
