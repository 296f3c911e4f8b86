/*
 * Bottom-anchored, full-width dialog offering up to three rows: an optional publish row, a delete
 * row and a cancel row. The constructor stores whether the publish row should appear and stores
 * the listener. onCreate inflates the layout, sizes the window and wires the rows to onClick.
 * onClick maps each row to one of the int action codes, hands it to the listener and closes the
 * dialog.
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

public class UnshowInfoPopupWindow extends Dialog implements View.OnClickListener {

    public UnshowInfoPopupWindow(Context context, boolean showpublish, OnPopwindowClickListener onPopwindowClickListener) {
        super(context, R.style.plan_calendar_dialog);
        this.showpublish = showpublish;
        setOnPopwindowClickListener(onPopwindowClickListener);
    }


    /**
     * Read in onCreate to make the publish row and its divider VISIBLE or GONE; there is no
     * setter, so it is fixed for each instance.
     */
    private boolean showpublish;

    private TextView toolbar_more_publish_tv;
    private TextView toolbar_more_cancel_tv;
    private TextView toolbar_more_delete_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.unshow_info_close_pop);
        // Anchors the window to the screen bottom and stretches it to the display width so it sits
        // like a bottom sheet; setAttributes must follow the width change for the new width to
        // apply.
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = this.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
        // A touch outside closes the dialog through cancel, not through onClick, so the listener
        // receives no action in that case.
        setCanceledOnTouchOutside(true);

        toolbar_more_delete_tv = (TextView) findViewById(R.id.toolbar_more_delete_tv);
        toolbar_more_delete_tv.setOnClickListener(this);
        // Both branches look up the publish row and attach the click handler; only the visibility
        // of the row and its divider line differs.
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
        setOnPopwindowClickListener(onPopwindowClickListener );

    }

    @Override
    public void onClick(View v) {
        // Publish and cancel dismiss before notifying, while delete notifies before dismissing;
        // the listener is optional, and when it is null a row only closes the dialog.
        switch (v.getId()) {
            case R.id.toolbar_more_publish_tv:
                dismiss();
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(UnshowInfoPopupWindow.action_next_week);
                }
                break;
            case R.id.toolbar_more_delete_tv:
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(UnshowInfoPopupWindow.action_ignore_suggest);
                }
                dismiss();
                break;
            case R.id.toolbar_more_cancel_tv:
                dismiss();
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(UnshowInfoPopupWindow.action_cancel);
                }
                break;
            default:
                break;
        }

    }

    private OnPopwindowClickListener onPopwindowClickListener;

    public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
        this.onPopwindowClickListener = onPopwindowClickListener;
    }

    /**
     * Codes passed to OnPopwindowClickListener.action: the publish row sends 1, delete sends 2 and
     * cancel sends 3.
     */
    public final static int action_next_week = 1;
    public final static int action_ignore_suggest = 2;
    public final static int action_cancel = 3;

    public interface OnPopwindowClickListener {
        void action(int action);
    }

}
