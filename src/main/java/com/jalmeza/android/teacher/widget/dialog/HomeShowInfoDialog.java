/*
 * Shows a message in a single-button dialog that the user can also dismiss by touching outside it.
 * onCreate inflates the layout, binds the OK button and then sets the message. OK calls the
 * optional OnTipMiss.onTidDismiss before dismissing, and onCancelDismiss is not called from this
 * class.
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

public class HomeShowInfoDialog extends Dialog {

    private TextView common_tips_title_tv, common_ok_tv;
    private String message;
    private OnTipMiss onTipMiss;

    public void setOnTipMiss(OnTipMiss onTipMiss) {
        this.onTipMiss = onTipMiss;
    }

    public interface OnTipMiss {
        void onTidDismiss();
        void onCancelDismiss();
    }

    public HomeShowInfoDialog(Context context, String message) {
        super(context, R.style.Theme_CustomDialog);
        // Kept until onCreate runs. A null or empty value leaves the layout's default text in
        // place.
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_show_info_dialog);
        // Unlike the OK button, a touch outside the dialog closes it without any callback.
        setCanceledOnTouchOutside(true);
        initView();
        initData();
    }

    private void initView() {
        common_tips_title_tv = (TextView) findViewById(R.id.common_tips_title_tv);
        common_ok_tv = (TextView) findViewById(R.id.common_ok_tv);
        common_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTipMiss != null) {
                    onTipMiss.onTidDismiss();
                }
                dismiss();
            }
        });

    }


    private void initData() {
        if (!TextUtils.isEmpty(message)) {
            common_tips_title_tv.setText(message);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GLogger.eSuper("onWindowFocusChanged", "hasFocus-->" + hasFocus);
    }
}
