/*
 * Shows a one-button notice about publishing an observation note, with the message chosen by one
 * of two action keys. onCreate inflates the layout, initView wires the button to the optional
 * listener and to dismiss, and initData then sets the title text. Touching outside closes the
 * dialog without calling the listener.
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
 * Description : 观察日志发布检查对话框
 */

public class CommonObserverPublishDialog extends Dialog {
    /**
     * Keys matched in initData; any other value leaves the layout's title text.
     */
    public static final String PUBLISH_TIPS_ACTION_SINGLE = "publish_tips_action_single";
    public static final String PUBLISH_TIPS_ACTION_MULTIPLE = "publish_tips_action_multiple";

    private TextView common_tips_title_tv;
    private TextView common_ok_tv;

    private String showaction;
    private OnTipMiss onTipMiss;
    public void setOnTipMiss(OnTipMiss onTipMiss) {
        this.onTipMiss = onTipMiss;
    }
    public CommonObserverPublishDialog(Context context, String show_action) {
        super(context, R.style.Theme_CustomDialog);
        showaction = show_action;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_observer_publish_check_dialog);
        setCanceledOnTouchOutside(true);//旁边点击dialog消失
        initView();
        initData();
    }

    private void initView() {
        common_tips_title_tv = (TextView) findViewById(R.id.common_tips_title_tv);
        common_ok_tv = (TextView) findViewById(R.id.common_ok_tv);
        common_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss.
                if(onTipMiss != null){
                    onTipMiss.onTidDismiss();
                }
                dismiss();
            }
        });
    }

    private void initData() {
        // The empty check also covers null, so unlike the other dialogs here a null key is skipped
        // instead of throwing in the switch.
        if(!TextUtils.isEmpty(showaction)) {
            switch (showaction) {
                case PUBLISH_TIPS_ACTION_SINGLE:
                    common_tips_title_tv.setText(R.string.common_str_observernote_publish_check_notice);
                    break;
                case PUBLISH_TIPS_ACTION_MULTIPLE:
                    common_tips_title_tv.setText(R.string.common_str_observernote_publish_check_multichild_notice);
                    break;
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GLogger.eSuper("onWindowFocusChanged","hasFocus-->"+hasFocus);
    }

    /**
     * The button fires onTidDismiss, and implementers must still provide both methods.
     */
    public interface OnTipMiss {
        void onTidDismiss();
        void onCancelDismiss();
    }
}
