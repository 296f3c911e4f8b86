/*
 * Shows a modal confirm dialog with a title and two buttons, and lets the caller react to confirm
 * or cancel. The constructor only stores the texts. onCreate inflates the layout, then initView
 * binds the views and click handlers, then initData fills the text, so every view exists before
 * any text is set. Each button reports to the optional OnTipMiss and then dismisses the dialog.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.GLogger;

/**
 * 提交信息确定对话框
 */
public class CommonUploadNoteDialog extends Dialog {

    private TextView common_tips_title_tv;
    private TextView common_ok_tv;
    private TextView common_cancel_tv;
    /**
     * Title text. It is set on the view without any check, so a null or empty value leaves the
     * title blank.
     */
    private String resshowtitle;
    private OnTipMiss onTipMiss;
    /**
     * Custom button labels. A null or empty value keeps the label defined in the layout.
     */
    private String okstr;
    private String cancelStr;

    public void setOnTipMiss(OnTipMiss onTipMiss) {
        this.onTipMiss = onTipMiss;
    }

    /**
     * Callbacks for the two buttons: onTidDismiss for OK and onCancelDismiss for cancel. Each
     * fires before dismiss(). A back press or any other cancel fires neither of them.
     */
    public interface OnTipMiss {
        void onTidDismiss();
        void onCancelDismiss();
    }

    public CommonUploadNoteDialog(Context context, String show_title, String okStr, String cancelStr) {
        super(context, R.style.Theme_CustomDialog);
        this.resshowtitle = show_title;
        this.okstr = okStr;
        this.cancelStr = cancelStr;
    }

    /**
     * Passing empty strings keeps the layout's default button labels, because initData skips empty
     * values.
     */
    public CommonUploadNoteDialog(Context context, String show_title) {
        this(context, show_title, "", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_note_is_or_not_dialog);
        // A touch outside the window does not close the dialog, so the user has to choose a
        // button. The back key is not blocked here.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    private void initView() {
        common_tips_title_tv = (TextView) findViewById(R.id.common_tips_title_tv);
        common_cancel_tv = (TextView) findViewById(R.id.common_cancel_tv);
        common_ok_tv = (TextView) findViewById(R.id.common_ok_tv);
        common_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipMiss != null) {
                    onTipMiss.onTidDismiss();
                }
                // The dialog is dismissed whether or not a listener is set.
                dismiss();
            }
        });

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

    private void initData() {
        common_tips_title_tv.setText(resshowtitle);

        if (!TextUtils.isEmpty(okstr)) {
            common_ok_tv.setText(okstr);
        }

        if (!TextUtils.isEmpty(cancelStr)) {
            common_cancel_tv.setText(cancelStr);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GLogger.eSuper("onWindowFocusChanged", "hasFocus-->" + hasFocus);
    }
}
