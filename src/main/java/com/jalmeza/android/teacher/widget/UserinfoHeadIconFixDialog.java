/*
 * Bottom-anchored, full-width dialog for choosing how to change a profile head icon: take a photo,
 * pick from the gallery, or cancel. onCreate inflates the layout, sizes the window and attaches
 * the three rows to onClick. onClick reports the chosen source to the optional listener as an int
 * code and then closes the dialog.
 */
package com.jalmeza.android.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

public class UserinfoHeadIconFixDialog extends Dialog implements View.OnClickListener {
    /**
     * Codes delivered to the listener; onClick sends only the camera and gallery codes, because
     * the cancel row closes the dialog without a callback.
     */
    public static final int action_camera = 1;
    public static final int action_gallery = 2;
    public static final int action_cancel = 3;

    public UserinfoHeadIconFixDialog(Context context, OnPopwindowClickListener onPopwindowClickListener) {
        super(context, R.style.plan_calendar_dialog);
        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    private TextView userinfo_head_takephoto_tv;
    private TextView userinfo_head_choice_gallery_tv;
    private TextView userinfo_head_choice_cancel_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_userinfo_fixhead);
        // Pins the window to the bottom edge and sets its width to the display width; the
        // attributes are written back so the new width is applied.
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = this.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
        // Outside touches cancel the dialog without going through onClick, so no action reaches
        // the listener.
        setCanceledOnTouchOutside(true);
        setOnPopwindowClickListener(onPopwindowClickListener);
        userinfo_head_takephoto_tv = (TextView) findViewById(R.id.userinfo_head_takephoto_tv);
        userinfo_head_takephoto_tv.setOnClickListener(this);

        userinfo_head_choice_gallery_tv = (TextView) findViewById(R.id.userinfo_head_choice_gallery_tv);
        userinfo_head_choice_gallery_tv.setOnClickListener(this);

        userinfo_head_choice_cancel_tv = (TextView) findViewById(R.id.userinfo_head_choice_cancel_tv);
        userinfo_head_choice_cancel_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs before dismiss, so it receives the choice while the dialog is
            // still showing; with a null listener these rows just close the dialog.
            case R.id.userinfo_head_takephoto_tv:
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(UserinfoHeadIconFixDialog.action_camera);
                }
                dismiss();
                break;
            case R.id.userinfo_head_choice_gallery_tv:
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(UserinfoHeadIconFixDialog.action_gallery);
                }
                dismiss();
                break;
            case R.id.userinfo_head_choice_cancel_tv:
                dismiss();
                break;
            default:
                break;
        }

    }

    private OnPopwindowClickListener onPopwindowClickListener;

    public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
        this.onPopwindowClickListener = onPopwindowClickListener;
    }

    public interface OnPopwindowClickListener {
        void action(int action);
    }

}
