/*
 * Shows a full-width dialog at the bottom of the screen with a save option and a delete option,
 * and reports the tapped one as an int code through OnPopwindowClickListener. The constructor
 * stores the listener. onCreate, run when the dialog is first shown, inflates the layout, sizes
 * the window and wires both options to onClick.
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

public class ImageViewMorePopupWindow extends Dialog implements View.OnClickListener {
    private TextView toolbar_more_save2local_tv;
    private TextView toolbar_more_delete_tv;
    private OnPopwindowClickListener onPopwindowClickListener;
    /**
     * Sent to action(): the save view sends 1 and the delete view sends 2.
     */
    public static final int action_save2local = 1;// 保存到本地
    public static final int action_delete = 2;

    public ImageViewMorePopupWindow(Context context, OnPopwindowClickListener onPopwindowClickListener) {
        super(context, R.style.plan_calendar_dialog);
        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showimage_operation_pop);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();// 获取对话框当前的参数值
        // A width equal to the display width, plus bottom gravity, makes the dialog span the
        // screen.
        p.width = d.getWidth(); // 宽度
        getWindow().setAttributes(p); // 设置生效
        setCanceledOnTouchOutside(true);
        toolbar_more_save2local_tv = (TextView) findViewById(R.id.toolbar_more_save2local_tv);
        toolbar_more_save2local_tv.setOnClickListener(this);
        toolbar_more_delete_tv = (TextView) findViewById(R.id.toolbar_more_delete_tv);
        toolbar_more_delete_tv.setOnClickListener(this);
        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    @Override
    public void onClick(View v) {

        // Each option dismisses the dialog before calling the listener, and a null listener is
        // skipped. There is no cancel option here, so dismissing by touching outside produces no
        // callback.
        switch (v.getId()) {
            case R.id.toolbar_more_delete_tv:
                this.dismiss();
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(action_delete);
                }
                break;
            case R.id.toolbar_more_save2local_tv:
                this.dismiss();
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(action_save2local);
                }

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
