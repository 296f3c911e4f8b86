/*
 * Shows a bottom-anchored, full-width dialog with delete, an optional publish entry and cancel.
 * Each tap dismisses the dialog and reports a fixed action code to the one listener given to the
 * constructor or set later. The showpublish flag is fixed at construction, and onCreate reads it
 * to decide whether the publish row and its divider line appear.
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

/**
 * 新建工作计划弹窗
 */
public class AddTeachPlanPopupWindow extends Dialog implements View.OnClickListener{
    /**
     * Codes passed to OnPopwindowClickListener.action: publish sends action_single (1), delete
     * sends action_all (2) and cancel sends action_cancel (3).
     */
    public static final int action_single = 1;
    public static final int action_all = 2;
    public static final int action_cancel = 3;

    private OnPopwindowClickListener onPopwindowClickListener;
    private TextView toolbar_more_delete_tv,
            toolbar_more_publish_tv,
            toolbar_more_cancel_tv;
    private boolean showpublish;

    public AddTeachPlanPopupWindow(Context context, boolean showpublish, OnPopwindowClickListener onPopwindowClickListener) {
        super(context, R.style.plan_calendar_dialog);
        this.showpublish = showpublish;
        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_teach_plan_more_pop);
        // Gravity and width are written into the window attributes after setContentView, so the
        // dialog sits at the screen bottom and spans the display width, which d.getWidth() gives
        // in pixels.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(true);
        initView();
        toolbar_more_delete_tv = (TextView) findViewById(R.id.toolbar_more_delete_tv);
        toolbar_more_delete_tv.setOnClickListener(this);
        // Both branches bind the publish view and its click handler and differ only in visibility;
        // with GONE rather than INVISIBLE, the row and its line take no space when showpublish is
        // false.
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
    }

    private void initView() {
        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Publish and cancel dismiss first and then notify, while delete notifies first and
            // then dismisses, so the listener runs while the dialog is still showing only for
            // delete. With a null listener a tap only dismisses.
            case R.id.toolbar_more_publish_tv:
                dismiss();
                if (onPopwindowClickListener != null) {
                    onPopwindowClickListener.action(action_single);
                }
                break;
            case R.id.toolbar_more_delete_tv:
                if (onPopwindowClickListener != null) {
                    onPopwindowClickListener.action(action_all);
                }
                dismiss();
                break;
            case R.id.toolbar_more_cancel_tv:
                dismiss();
                if (onPopwindowClickListener != null) {
                    onPopwindowClickListener.action(action_cancel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener. It may be called after construction because onClick reads the
     * field at tap time.
     */
    public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
        this.onPopwindowClickListener = onPopwindowClickListener;
    }

    public interface OnPopwindowClickListener {
        void action(int actionType);
    }
}
