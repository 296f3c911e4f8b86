/*
 * Confirmation dialog with an optional message, OK, cancel and a "don't notify again" checkbox.
 * The constructor's message replaces the layout's title text when non-empty. It also decides which
 * stored flag the checkbox writes through AppContext.SPTools. The flag is written on every
 * checkbox change, so it is kept even if the user then cancels. OK and cancel call onTidDismiss or
 * onCancelDismiss when a listener is set, then dismiss; a touch outside only cancels.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;

public class ClassPlanConfirmShowDialog extends Dialog {
    private TextView common_tips_title_tv, common_ok_tv;
    private TextView common_cancel_tv;
    private CheckBox neverShowCb;
    private OnTipMiss onTipMiss;

    public void setOnTipMiss(OnTipMiss onTipMiss) {
        this.onTipMiss = onTipMiss;
    }

    public interface OnTipMiss {
        void onTidDismiss();

        void onCancelDismiss();
    }

    /**
     * A null or empty message keeps the layout's default title and selects the show flag; any
     * other text selects the hide flag.
     */
    private String mShowMsg;

    public ClassPlanConfirmShowDialog(Context context, String showMsg) {
        super(context, R.style.Theme_CustomDialog);
        mShowMsg = showMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_class_plan_confirm_show);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        common_tips_title_tv = (TextView) findViewById(R.id.common_tips_title_tv);
        // TextUtils.isEmpty is true for both null and "", so either leaves the title as the layout
        // defines it.
        if (!TextUtils.isEmpty(mShowMsg)) {
            common_tips_title_tv.setText(mShowMsg);
        }
        common_ok_tv = (TextView) findViewById(R.id.common_ok_tv);

        neverShowCb = (CheckBox) findViewById(R.id.never_notify_cb);
        common_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // 勾选后保存不再提示的标记
        neverShowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store the inverse of the box: ticking saves false and unticking
                // saves true. For example, with no message, ticking calls
                // saveClassPlanConfirmShowFlag(false).
                if (TextUtils.isEmpty(mShowMsg)) {
                    AppContext.SPTools.saveClassPlanConfirmShowFlag(!isChecked);
                } else {
                    AppContext.SPTools.saveClassPlanConfirmHideFlag(!isChecked);
                }
            }
        });
    }
}
