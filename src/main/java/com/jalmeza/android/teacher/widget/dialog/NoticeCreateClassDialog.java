/*
 * Asks the user to confirm creating a class in a custom-styled dialog that a touch outside it can
 * cancel. The close text only dismisses the dialog. The confirm button reports success to the
 * supplied listener with a null result and then dismisses, so the caller learns of the
 * confirmation through onSuccess, not through a return value. Focus changes are only logged.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.utils.GLogger;

public class NoticeCreateClassDialog extends Dialog {

    private Context mContext;

    private TextView notice_class_create_close_tv;

    private Button notice_class_create_ok_btn;

    /**
     * May be null, in which case the confirm button only dismisses the dialog.
     */
    private CommonStatusListener commStatusListener;

    public NoticeCreateClassDialog(Context context, CommonStatusListener commStatusListener) {
        super(context, R.style.Theme_CustomDialog);
        mContext = context;
        this.commStatusListener = commStatusListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_class_create_dialog);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        notice_class_create_close_tv = (TextView) findViewById(R.id.notice_class_create_close_tv);
        notice_class_create_close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        notice_class_create_ok_btn = (Button) findViewById(R.id.notice_class_create_ok_btn);
        notice_class_create_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onSuccess runs before dismiss, so the caller's work starts while the dialog is
                // still on screen.
                if (commStatusListener != null) {
                    commStatusListener.onSuccess(null);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GLogger.eSuper("onWindowFocusChanged", "hasFocus-->" + hasFocus);
    }
}
