/*
 * Shows a single-button notice with a title and body chosen by an action key, and for the
 * multi-child notice it offers a do-not-show-again toggle. onCreate inflates the layout. initView
 * hides the toggle and wires the OK button, then initData picks the texts and shows the toggle
 * only for ACTION_MULTI_CHILD. Touches outside are ignored, which leaves the OK button as the
 * on-screen way to close the dialog.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

/**
 * Description : 通知提示对话框
 */

public class CommonNoticeTipsDialog extends Dialog {
    //可以在实例化这个对话框的时候传入各种不同的flag标志来显示不同的问答信息
    public static final String ACTION_MULTI_CHILD = "ACTION_MULTI_CHILD";//家长多子女提示
    public static final String ACTION_EVALUTATION = "ACTION_EVALUTATION";//评价提示
    public static final String ACTION_CRITICAL = "ACTION_CRITICAL";//关键经验提示
    public static final String ACTION_OBSERVERNOTE = "ACTION_OBSERVERNOTE";//观察日志操作提示
    public static final String ACTION_CLASS = "ACTION_CLASS";//班级操作提示
    public static final String ACTION_TIMERECORD = "ACTION_TIMERECORD";//时间记录操作提示
    public static final String ACTION_PLANS = "ACTION_PLANS";//计划操作提示

    private TextView common_tips_title_tv;
    private TextView common_tips_content_tv;
    private ToggleableRadioButton common_tips_never_notify_trbtn;
    private TextView common_tips_ok_tv;

    private int resshowtitle;
    private int resshowcontent;
    /**
     * Kept so that the click handler can pass a Context to AppContext.SPTools when the toggle is
     * checked.
     */
    private Context mContext;
    /**
     * Must not be null, because initData switches on it and a switch on a null String throws.
     */
    private String showaction;
    private OnTipMiss onTipMiss;
    public void setOnTipMiss(OnTipMiss onTipMiss) {
        this.onTipMiss = onTipMiss;
    }
    public CommonNoticeTipsDialog(Context context, String show_action) {
        super(context, R.style.Theme_CustomDialog);
        mContext = context;
        showaction = show_action;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_notice_tips_dialog);
        setCanceledOnTouchOutside(false);//点击旁边dialog不消失
        initView();
        initData();
    }

    private void initView() {
        common_tips_title_tv            = (TextView) findViewById(R.id.common_tips_title_tv);
        common_tips_content_tv          = (TextView) findViewById(R.id.common_tips_content_tv);
        common_tips_never_notify_trbtn  = (ToggleableRadioButton) findViewById(R.id.common_tips_never_notify_trbtn);
        // Hidden by default. initData runs after this and makes the toggle visible only for the
        // multi-child key, which is also the only key whose click reads its checked state.
        common_tips_never_notify_trbtn.setVisibility(View.GONE);
        common_tips_ok_tv     = (TextView) findViewById(R.id.common_tips_ok_tv);
        common_tips_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTipMiss != null){
                    onTipMiss.onTidDismiss();
                }

                // Only the multi-child notice records the choice, by passing its key to
                // AppContext.SPTools.firstOpenedTools when the toggle is checked. This happens
                // after the listener has run and before dismiss.
                if(TextUtils.equals(ACTION_MULTI_CHILD,showaction)) {
                    if (common_tips_never_notify_trbtn.isChecked()) {//不在显示
                        AppContext.SPTools.firstOpenedTools(mContext, showaction);
                    }
                }

                dismiss();
            }
        });

    }

    private void initData() {
        switch (showaction){
            case ACTION_CRITICAL:
                resshowtitle = R.string.common_tools_str_critical_means;
                resshowcontent = R.string.common_tools_str_critical_details;
                break;
            case ACTION_EVALUTATION:
                resshowtitle = R.string.common_tools_str_evalutation_means;
                resshowcontent = R.string.common_tools_str_evalutation_details;
                break;
            case ACTION_TIMERECORD:
                resshowtitle = R.string.common_tools_str_timerecord_tips;
                resshowcontent = R.string.common_tools_str_timerecord_tips_details;
                break;
            case ACTION_PLANS:
                resshowtitle = R.string.common_tools_str_plans_question;
                resshowcontent = R.string.common_tools_str_plans_details;
                break;
            // ACTION_CLASS and ACTION_OBSERVERNOTE set no resources, so both ids stay 0 and the
            // layout's texts are shown.
            case ACTION_CLASS:

                break;
            case ACTION_OBSERVERNOTE:

                break;
            case ACTION_MULTI_CHILD:

                resshowtitle = R.string.common_tools_str_multi_child;
                resshowcontent = R.string.common_tools_str_multi_child_details;
                common_tips_never_notify_trbtn.setVisibility(View.VISIBLE);
                break;
        }
        // Both ids must be nonzero. A key that set only one of them would leave both views with
        // their layout text.
        if(resshowtitle != 0 && resshowcontent != 0) {
            common_tips_title_tv.setText(resshowtitle);
            common_tips_content_tv.setText(resshowcontent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GLogger.eSuper("onWindowFocusChanged","hasFocus-->"+hasFocus);
    }

    /**
     * The single callback, fired by the OK button before the toggle is recorded and before
     * dismiss.
     */
    public interface OnTipMiss {
        void onTidDismiss();
    }
}
