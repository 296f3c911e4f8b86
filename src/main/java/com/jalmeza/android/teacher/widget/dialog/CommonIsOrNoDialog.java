/*
 * Shows a confirm/cancel dialog whose title text and button styling are chosen by an action key
 * passed to the constructor. onCreate inflates the layout. initView then looks up the views,
 * restyles the confirm button for a few keys and wires both buttons to the optional OnTipMiss
 * listener. initData then maps the key to a title string resource. The ACTION_ constants are the
 * keys it matches; any other key leaves the layout's own title and labels in place.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.GLogger;

/**
 * Description :二次确认对话框
 */

public class CommonIsOrNoDialog extends Dialog {
    /**
     * These are the keys matched by the switch in initData, where each selects a title resource.
     * ACTION_GALLERY_DELETE_PHOTO, ACTION_PLAN_CARD_DELETE and ACTION_MONG_LIST_IGNORE also change
     * the confirm button in initView.
     */
    public static final String ACTION_LOGIN_OUT = "ACTION_LOGIN_OUT";
    public static final String ACTION_NOTE_DELETE_NOTE = "ACTION_NOTE_DELETE_NOTE";
    public static final String ACTION_REPORT_DELETE_NOTE = "ACTION_REPORT_DELETE_NOTE";
    public static final String ACTION_NOTE_DELETE_IMAGE = "ACTION_NOTE_DELETE_IMAGE";
    public static final String ACTION_NOTE_DELETE_VIDEO = "ACTION_NOTE_DELETE_VIDEO";
    public static final String ACTION_NOTE_DELETE_VOICE = "ACTION_NOTE_DELETE_VOICE";

    public static final String ACTION_MODIFYED_CHANGED_SAVE = "ACTION_MODIFYED_CHANGED_SAVE";
    public static final String ACTION_GALLERY_DELETE_PHOTO = "ACTION_GALLERY_DELETE_PHOTO";
    public static final String ACTION_DELETE = "ACTION_DELETE";
    public static final String ACTION_PLAN_CARD_DELETE = "ACTION_PLAN_CARD_DELETE";
    public static final String ACTION_SURE_SHOW = "ACTION_SURE_SHOW";
    public static final String ACTION_MONG_LIST_IGNORE = "ACTION_MONG_LIST_IGNORE";


    private TextView common_tips_title_tv;
    private TextView common_ok_tv;
    private TextView common_cancel_tv;
    /**
     * String resource id for the title. It stays 0 when the key matches no case, and initData then
     * leaves the layout's title.
     */
    private int resshowtitle;
    private String showaction;
    private OnTipMiss onTipMiss;
    public void setOnTipMiss(OnTipMiss onTipMiss) {
        this.onTipMiss = onTipMiss;
    }
    /**
     * show_action must not be null, because initData switches on it and a switch on a null String
     * throws a NullPointerException when the dialog is created.
     */
    public CommonIsOrNoDialog(Context context,String show_action) {
        super(context, R.style.Theme_CustomDialog);
        showaction = show_action;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_is_or_not_dialog);
        setCanceledOnTouchOutside(true);//旁边点击dialog消失
        initView();
        initData();
    }

    private void initView() {
        common_tips_title_tv = (TextView) findViewById(R.id.common_tips_title_tv);
        common_ok_tv = (TextView) findViewById(R.id.common_ok_tv);
        common_cancel_tv = (TextView) findViewById(R.id.common_cancel_tv);
        // Every key except the gallery one takes the else branch and gets the dark green confirm
        // color first. The plan-card and ignore blocks below then overwrite that color.
        if (TextUtils.equals(ACTION_GALLERY_DELETE_PHOTO, showaction)) {
            common_ok_tv.setText(R.string.common_str_delete);
            common_ok_tv.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            common_ok_tv.setTextColor(getContext().getResources().getColor(R.color.common_system_defgreendark_color));
        }
        // These checks are separate ifs, not else-ifs. For ACTION_PLAN_CARD_DELETE the confirm
        // button shows the delete label in the f35e58 color and in bold, the title drops to 16sp,
        // and the cancel button turns dark green.
        if (TextUtils.equals(ACTION_PLAN_CARD_DELETE,showaction)) {
            common_ok_tv.setText(R.string.common_str_delete);
            common_ok_tv.setTextColor(getContext().getResources().getColor(R.color.common_system_f35e58_color));
            common_ok_tv.getPaint().setFakeBoldText(true);
            common_tips_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            common_cancel_tv.setTextColor(getContext().getResources().getColor(R.color.common_system_defgreendark_color));
        }
        // Same styling as the plan-card case, but the confirm button gets the ignore label and the
        // cancel button keeps its layout color.
        if (TextUtils.equals(ACTION_MONG_LIST_IGNORE,showaction)) {
            common_ok_tv.setText(R.string.home_ignore);
            common_ok_tv.setTextColor(getContext().getResources().getColor(R.color.common_system_f35e58_color));
            common_ok_tv.getPaint().setFakeBoldText(true);
            common_tips_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }
        common_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTipMiss != null){
                    onTipMiss.onTidDismiss();
                }
                // The listener is notified before dismiss, as in the cancel handler below.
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
        // ACTION_DELETE and ACTION_PLAN_CARD_DELETE share the action_del title, and a key with no
        // case leaves resshowtitle at 0.
        switch (showaction){
            case ACTION_LOGIN_OUT:
                resshowtitle = R.string.common_isornot_str_logout;
                break;
            case ACTION_NOTE_DELETE_NOTE:
                resshowtitle = R.string.common_isornot_str_observernote_delete;
                break;
            case ACTION_REPORT_DELETE_NOTE:
                resshowtitle = R.string.common_isornot_str_report_delete;
                break;
            case ACTION_NOTE_DELETE_IMAGE:
                resshowtitle = R.string.common_isornot_str_observernote_delete_image;
                break;
            case ACTION_NOTE_DELETE_VIDEO:
                resshowtitle = R.string.common_isornot_str_observernote_delete_video;
                break;
            case ACTION_NOTE_DELETE_VOICE:
                resshowtitle = R.string.common_isornot_str_observernote_delete_voice;
                break;
            case ACTION_MODIFYED_CHANGED_SAVE:
                resshowtitle = R.string.common_isornot_str_ismodifyed_changesave;
                break;
            case ACTION_GALLERY_DELETE_PHOTO:
                resshowtitle = R.string.common_str_gallery_want_delete_photos;
                break;
            case ACTION_DELETE:
                resshowtitle = R.string.action_del;
                break;
            case ACTION_PLAN_CARD_DELETE:
                resshowtitle = R.string.action_del;
                break;
            case ACTION_SURE_SHOW:
                resshowtitle = R.string.sure_plan_show_child;
                break;
            case ACTION_MONG_LIST_IGNORE:
                resshowtitle = R.string.common_str_home_info_close_ignore_card2;
                break;
        }
        // Skips the 0 left by an unmatched key, because 0 is not a valid resource id for setText.
        if(resshowtitle != 0) {
            common_tips_title_tv.setText(resshowtitle);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GLogger.eSuper("onWindowFocusChanged","hasFocus-->"+hasFocus);
    }

    /**
     * The confirm button fires onTidDismiss and the cancel button fires onCancelDismiss. An
     * outside touch closes the dialog without calling either.
     */
    public interface OnTipMiss {
        void onTidDismiss();
        void onCancelDismiss();
    }
}
