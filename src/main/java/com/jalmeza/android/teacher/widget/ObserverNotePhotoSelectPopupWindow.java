/*
 * Shows a full-width bottom dialog offering a take option, a pick-from-gallery option and a cancel
 * option, and reports the tapped one as an int code through OnPopwindowClickListener. The int
 * passed to the constructor only changes how the take row is labelled: onCreate checks it against
 * 259 to choose the title text and whether the subtitle shows. The constructor stores that value
 * and the listener. onCreate runs when the dialog is first shown and wires all three options to
 * onClick.
 */
package com.jalmeza.android.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

public class ObserverNotePhotoSelectPopupWindow extends Dialog implements View.OnClickListener {
    private TextView toolbar_more_cancel_tv;
    private OnPopwindowClickListener onPopwindowClickListener;
    /**
     * Codes passed to action(): the take row sends 1, the gallery view 2 and the cancel view 3.
     */
    public static final int action_take = 1;//拍照、录制视频
    public static final int action_select = 2;//从相册选取
    public static final int action_cancel = 3;
    private LinearLayout toolbar_more_take_llay;
    private TextView toolbar_more_from_gallery_tv;
    /**
     * The constructor always overwrites this initial 259 with its argument.
     */
    private int cantakeAction = 259;//默认拍照和视频


    public ObserverNotePhotoSelectPopupWindow(Context context, int cantake_action, OnPopwindowClickListener onPopwindowClickListener) {
        super(context, R.style.plan_calendar_dialog);
        cantakeAction = cantake_action;
        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.observernote_photo_select_operation_pop);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();// 获取对话框当前的参数值
        // The display width with bottom gravity makes the sheet span the screen.
        p.width = d.getWidth(); // 宽度
        getWindow().setAttributes(p); // 设置生效
        setCanceledOnTouchOutside(true);

        toolbar_more_from_gallery_tv = (TextView) findViewById(R.id.toolbar_more_from_gallery_tv);
        toolbar_more_from_gallery_tv.setOnClickListener(this);

        // The take row is made VISIBLE and clickable whatever the constructor value is; only its
        // texts change below.
        toolbar_more_take_llay = (LinearLayout) findViewById(R.id.toolbar_more_take_llay);
        toolbar_more_take_llay.setOnClickListener(this);
        toolbar_more_take_llay.setVisibility(View.VISIBLE);

        TextView toolbar_more_subtitle_tv = (TextView) toolbar_more_take_llay.findViewById(R.id.toolbar_more_subtitle_tv);
        TextView toolbar_more_title_tv = (TextView) toolbar_more_take_llay.findViewById(R.id.toolbar_more_title_tv);

        // 259 表示拍照和视频都可以
        if (cantakeAction == 259) {
            // Reached only for exactly 259, which shows the subtitle and the photo-or-video title.
            // Any other value, such as 0, takes the else branch, which hides the subtitle and
            // shows the photo-only title.
            toolbar_more_subtitle_tv.setVisibility(View.VISIBLE);
            toolbar_more_title_tv.setText(R.string.common_str_takephoto_or_video);
        } else {
            toolbar_more_subtitle_tv.setVisibility(View.GONE);
            toolbar_more_title_tv.setText(R.string.common_sys_str_takephoto);
        }
        View toolbar_more_publish_line_view = findViewById(R.id.toolbar_more_publish_line_view);
        toolbar_more_publish_line_view.setVisibility(View.VISIBLE);
        toolbar_more_cancel_tv = (TextView) findViewById(R.id.toolbar_more_cancel_tv);
        toolbar_more_cancel_tv.setOnClickListener(this);

        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    @Override
    public void onClick(View v) {

        // Take and cancel dismiss before calling back, while the gallery option calls back first
        // and then dismisses. A null listener leaves only the dismiss.
        switch (v.getId()) {
            case R.id.toolbar_more_cancel_tv:
                this.dismiss();
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(action_cancel);
                }

                break;
            case R.id.toolbar_more_take_llay:
                this.dismiss();
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(action_take);
                }

                break;
            case R.id.toolbar_more_from_gallery_tv:
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(action_select);
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件回调
     *
     * @param onPopwindowClickListener
     */
    public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
        this.onPopwindowClickListener = onPopwindowClickListener;
    }

    public interface OnPopwindowClickListener {
        /**
         * 执行动作
         *
         * @param flag 被点击的动作
         */
        void action(int flag);
    }

}
