/*
 * Confirmation dialog with OK, cancel and a "don't notify again" checkbox. OK saves the inverse of
 * the checkbox through AppContext.SPTools, calls onTidDismiss and dismisses. Cancel calls
 * onCancelDismiss without saving anything and dismisses. A touch outside cancels the dialog
 * without calling either callback or saving.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;

public class ClassPlanChangeConfirmDialog extends Dialog {
    private TextView common_tips_title_tv, common_ok_tv;
    private TextView common_cancel_tv;
    private CheckBox neverShowCb;
    private ClassPlanChangeConfirmDialog.OnTipMiss onTipMiss;

    public void setOnTipMiss(ClassPlanChangeConfirmDialog.OnTipMiss onTipMiss) {
        this.onTipMiss = onTipMiss;
    }

    /**
     * The listener is optional: with none set, both buttons only dismiss.
     */
    public interface OnTipMiss {
        void onTidDismiss();

        void onCancelDismiss();
    }

    public ClassPlanChangeConfirmDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_class_plan_change_confirm_show);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        common_tips_title_tv = (TextView) findViewById(R.id.common_tips_title_tv);
        common_ok_tv = (TextView) findViewById(R.id.common_ok_tv);

        // The checkbox is only read when OK is pressed, so ticking it and then cancelling saves
        // nothing.
        neverShowCb = (CheckBox) findViewById(R.id.never_notify_cb);
        common_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ticked box saves false, meaning do not show this confirmation again. An
                // unticked box saves true.
                AppContext.SPTools.saveClassPlanChangeConfirmShowFlag(!neverShowCb.isChecked());
                if (onTipMiss != null) {
                    onTipMiss.onTidDismiss();
                }
                dismiss();
            }
        });

        common_cancel_tv = (TextView) findViewById(R.id.common_cancel_tv);
        common_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipMiss != null) {
                    onTipMiss.onCancelDismiss();
                }
                dismiss();
            }
        });
    }
}
