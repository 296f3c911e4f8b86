/*
 * Bottom-anchored dialog offering delete and cancel, which reports the choice through
 * OnPopwindowClickListener as action_delete (2) or action_cancel (3). The constructor stores the
 * listener before onCreate runs. onCreate inflates the layout, stretches the window to the display
 * width and wires both buttons to onClick. Touching outside dismisses the dialog without calling
 * the listener.
 */
package com.jalmeza.android.teacher.widget.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

public class CommentPopupWindow extends Dialog implements View.OnClickListener {
    private TextView toolbar_more_delete_tv, toolbar_more_cancel_tv;

    public static final int action_delete = 2;
    public static final int action_cancel = 3;

    public interface OnPopwindowClickListener {
        void action(int action);
    }

    public CommentPopupWindow(Context context, OnPopwindowClickListener onPopwindowClickListener) {
        super(context, R.style.plan_calendar_dialog);
        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_operation_pop);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Uses the display's full pixel width so the sheet spans the screen; the height is left as
        // the style and layout give it.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(true);

        toolbar_more_delete_tv = (TextView) findViewById(R.id.toolbar_more_delete_tv);
        toolbar_more_delete_tv.setOnClickListener(this);
        toolbar_more_cancel_tv = (TextView) findViewById(R.id.toolbar_more_cancel_tv);
        toolbar_more_cancel_tv.setOnClickListener(this);
        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    private OnPopwindowClickListener onPopwindowClickListener;

    public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
        this.onPopwindowClickListener = onPopwindowClickListener;
    }

    @Override
    public void onClick(View v) {

        // Delete notifies the listener before dismissing, while cancel dismisses first. Both use
        // the same listener and differ only in the action code passed.
        switch (v.getId()) {
            case R.id.toolbar_more_delete_tv:

                if (onPopwindowClickListener != null) {
                    onPopwindowClickListener.action(action_delete);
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


}
