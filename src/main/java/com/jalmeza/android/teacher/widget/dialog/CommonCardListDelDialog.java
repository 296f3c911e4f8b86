/*
 * Shows a two-button confirmation dialog whose title comes from the constructor and whose button
 * labels can be replaced by caller strings. The constructor only stores the texts. onCreate
 * inflates the layout, initView then looks up the views and wires the buttons, and initData writes
 * the texts, so the views exist only after the dialog has been created. Each button first notifies
 * the optional OnTipMiss listener and then dismisses the dialog.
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
 * Description : 确认删除卡片对话框
 */

public class CommonCardListDelDialog extends Dialog {
    private TextView common_tips_title_tv;
    private TextView common_cancel_tv;
    private TextView common_ok_tv;
    private String resshowtitle;
    private String okstr;
    private String cancelStr;
    private OnTipMiss onTipMiss;
    public void setOnTipMiss(OnTipMiss onTipMiss) {
        this.onTipMiss = onTipMiss;
    }
    /**
     * An empty okStr or cancelStr keeps the label from the layout, because initData skips empty
     * strings.
     */
    public CommonCardListDelDialog(Context context,String show_title,String okStr,String cancelStr) {
        super(context, R.style.Theme_CustomDialog);
        resshowtitle = show_title;
        okstr = okStr;
        this.cancelStr = cancelStr;
    }
    public CommonCardListDelDialog(Context context,String show_title) {
        // Passes empty strings so that both buttons keep their layout labels.
        this(context,show_title,"","");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_cardlist_is_or_not_dialog);
        setCanceledOnTouchOutside(true);//旁边点击dialog消失
        // initView must run before initData, which writes into the views that initView finds.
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
                if(onTipMiss != null){
                    onTipMiss.onTidDismiss();
                }
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                dismiss();
            }
        });
        common_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTipMiss != null){
                    onTipMiss.onCancelDismiss();
                }
                dismiss();
            }
        });
    }

    private void initData() {
        // The title is always set, with no empty check, so a null title leaves the title view
        // blank.
        common_tips_title_tv.setText(resshowtitle);
        if(!TextUtils.isEmpty(okstr)){
            common_ok_tv.setText(okstr);
        }
        if(!TextUtils.isEmpty(cancelStr)){
            common_cancel_tv.setText(cancelStr);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GLogger.eSuper("onWindowFocusChanged","hasFocus-->"+hasFocus);
    }

    /**
     * onTidDismiss fires for the confirm button and onCancelDismiss for the cancel button. A touch
     * outside closes the dialog without calling either of them.
     */
    public interface OnTipMiss {
        void onTidDismiss();
        void onCancelDismiss();
    }
}
