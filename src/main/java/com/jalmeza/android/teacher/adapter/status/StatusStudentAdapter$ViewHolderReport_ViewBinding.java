/*
 * Attaches the views of one report row to the fields of a StatusStudentAdapter.ViewHolderReport,
 * and later detaches them. The constructor looks up each field's view by id inside source and
 * stores it on target. unbind sets the same fields back to null and then drops target, so each
 * binding can be undone only once.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.input.CommentItemLinearLayout;

/**
 * T is bounded by ViewHolderReport, so one binder serves that holder and any subclass of it,
 * writing straight into the holder's package-visible fields.
 */
public class StatusStudentAdapter$ViewHolderReport_ViewBinding<T extends StatusStudentAdapter.ViewHolderReport>
        implements Unbinder {
    /**
     * Non-null from construction until unbind and null afterwards, which is how a repeated unbind
     * is caught.
     */
    protected T target;

    /**
     * Each lookup is required. If an id is absent from source or its view has another type,
     * ButterKnife's Utils throws with the quoted field name in the message, so the row layout must
     * hold all thirteen ids with matching view classes. Fields are filled in order, so those after
     * a failing lookup stay unset.
     */
    @UiThread
    public StatusStudentAdapter$ViewHolderReport_ViewBinding(T target, View source) {
        this.target = target;

        target.ll_status_item = Utils.findRequiredViewAsType(source, R.id.ll_status_item, "field 'll_status_item'", LinearLayout.class);
        target.iv_student_head = Utils.findRequiredViewAsType(source, R.id.iv_student_head, "field 'iv_student_head'", ImageView.class);
        target.tv_status_name = Utils.findRequiredViewAsType(source, R.id.tv_status_name, "field 'tv_status_name'", TextView.class);
        target.tv_report_to_student = Utils.findRequiredViewAsType(source, R.id.tv_report_to_student, "field 'tv_report_to_student'", TextView.class);
        target.iv_status_report = Utils.findRequiredViewAsType(source, R.id.iv_status_report, "field 'iv_status_report'", ImageView.class);
        target.ll_status_report = Utils.findRequiredViewAsType(source, R.id.ll_status_report, "field 'll_status_report'", LinearLayout.class);
        target.tv_status_report_title = Utils.findRequiredViewAsType(source, R.id.tv_status_report_title, "field 'tv_status_report_title'", TextView.class);
        target.tv_status_report_content = Utils.findRequiredViewAsType(source, R.id.tv_status_report_content, "field 'tv_status_report_content'", TextView.class);
        target.tv_status_time = Utils.findRequiredViewAsType(source, R.id.tv_status_time, "field 'tv_status_time'", TextView.class);
        target.tv_status_del = Utils.findRequiredViewAsType(source, R.id.tv_status_del, "field 'tv_status_del'", TextView.class);
        target.ll_input_comment = Utils.findRequiredViewAsType(source, R.id.ll_input_comment, "field 'll_input_comment'", LinearLayout.class);
        target.ll_input_comment_items = Utils.findRequiredViewAsType(source, R.id.ll_input_comment_items, "field 'll_input_comment_items'", CommentItemLinearLayout.class);
        target.ll_status_report_out = Utils.findRequiredViewAsType(source, R.id.ll_status_report_out, "field 'll_status_report_out'", LinearLayout.class);
    }

    /**
     * Subclasses that override this must call it, since only this version clears these fields and
     * the target reference.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call, or any call after target was cleared, throws IllegalStateException
        // instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_status_item = null;
        target.iv_student_head = null;
        target.tv_status_name = null;
        target.tv_report_to_student = null;
        target.iv_status_report = null;
        target.ll_status_report = null;
        target.tv_status_report_title = null;
        target.tv_status_report_content = null;
        target.tv_status_time = null;
        target.tv_status_del = null;
        target.ll_input_comment = null;
        target.ll_input_comment_items = null;
        target.ll_status_report_out = null;

        // Clearing target last means the binder no longer holds the holder, and it arms the check
        // above for any later call.
        this.target = null;
    }
}
