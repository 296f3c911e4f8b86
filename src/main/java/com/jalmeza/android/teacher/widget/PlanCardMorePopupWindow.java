/*
 * Presents a bottom-anchored, screen-wide dialog holding a publish option that may be hidden, a
 * delete option and a cancel option, and passes the tapped option to OnPopwindowClickListener as
 * an int code. Construction only records the showpublish flag and the listener. The layout is
 * inflated, the window sized and each option bound to onClick in onCreate, which the Dialog calls
 * when it is first shown.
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

public class PlanCardMorePopupWindow extends Dialog implements View.OnClickListener {
    private TextView toolbar_more_publish_tv;
    private TextView toolbar_more_delete_tv;
    private TextView toolbar_more_cancel_tv;
    private OnPopwindowClickListener onPopwindowClickListener;
    /**
     * Consulted once in onCreate to set the publish option and its divider VISIBLE or GONE.
     */
    private boolean showpublish;//是否显示顶部选择布局
    /**
     * Values handed to action(): 1 from the publish view, 2 from delete and 3 from cancel.
     */
    public static final int action_publish = 1;//公开或者不公开
    public static final int action_delete = 2;//删除
    public static final int action_cancel = 3;

    public PlanCardMorePopupWindow(Context context, boolean showpublish, OnPopwindowClickListener onPopwindowClickListener) {
        super(context, R.style.plan_calendar_dialog);
        this.showpublish = showpublish;
        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plancard_more_operation_pop);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();// 获取对话框当前的参数值
        // The window is widened to the default display's width so the bottom-gravity dialog covers
        // the full screen width.
        p.width = d.getWidth(); // 宽度
        getWindow().setAttributes(p); // 设置生效
        setCanceledOnTouchOutside(true);
        toolbar_more_delete_tv = (TextView) findViewById(R.id.toolbar_more_delete_tv);
        toolbar_more_delete_tv.setOnClickListener(this);
        // Whichever branch runs, the publish view is still bound to onClick; GONE merely hides it
        // and collapses its space.
        if (showpublish) {
            toolbar_more_publish_tv = (TextView) findViewById(R.id.toolbar_more_publish_tv);
            toolbar_more_publish_tv.setOnClickListener(this);
            toolbar_more_publish_tv.setVisibility(View.VISIBLE);
            View toolbar_more_publish_line_view = findViewById(R.id.toolbar_more_publish_line_view);
            toolbar_more_publish_line_view.setVisibility(View.VISIBLE);
        } else {
            toolbar_more_publish_tv = (TextView) findViewById(R.id.toolbar_more_publish_tv);
            toolbar_more_publish_tv.setOnClickListener(this);
            toolbar_more_publish_tv.setVisibility(View.GONE);
            View toolbar_more_publish_line_view = findViewById(R.id.toolbar_more_publish_line_view);
            toolbar_more_publish_line_view.setVisibility(View.GONE);
        }
        toolbar_more_cancel_tv = (TextView) findViewById(R.id.toolbar_more_cancel_tv);
        toolbar_more_cancel_tv.setOnClickListener(this);

        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    @Override
    public void onClick(View v) {

        // Delete invokes the listener before dismissing, while publish and cancel dismiss first.
        // Every case handles a null listener by only dismissing. Closing by an outside touch skips
        // onClick, so no code is reported.
        switch (v.getId()) {
            case R.id.toolbar_more_publish_tv:
                this.dismiss();
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(action_publish);
                }

                break;
            case R.id.toolbar_more_delete_tv:
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(action_delete);
                }
                this.dismiss();
                break;
            case R.id.toolbar_more_cancel_tv:
                this.dismiss();
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(action_cancel);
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
