/*
 * Shows a password notice with a single text button that dismisses it. A touch outside the dialog
 * does not close it, so the user has to press that button or back.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

public class PassWordOkDialog extends Dialog {

    private Context mContext;
    TextView tv_pass_know;

    public PassWordOkDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_ok_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    private void initView() {
        tv_pass_know = (TextView) findViewById(R.id.tv_pass_know);
    }

    /**
     * Runs after initView, which must already have found the view; otherwise the listener would be
     * set on null.
     */
    private void initData() {
        tv_pass_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
