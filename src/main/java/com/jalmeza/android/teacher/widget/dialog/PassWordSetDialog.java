/*
 * Prompts the user to set a password, with a dismiss button and a set button, and ignores touches
 * outside the dialog. The set button sends a logged-in user to VerificationPhoneActivity and then
 * dismisses the dialog in every case. A user who is not logged in therefore just sees the dialog
 * close.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.userinfo.VerificationPhoneActivity;

public class PassWordSetDialog extends Dialog {

    private Context mContext;
    TextView tv_pass_know;
    TextView tv_pass_set;

    public PassWordSetDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_set_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    private void initView() {
        tv_pass_know = (TextView) findViewById(R.id.tv_pass_know);
        tv_pass_set = (TextView) findViewById(R.id.tv_pass_set);
    }

    private void initData() {
        tv_pass_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_pass_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUserLoggedin(mContext);
                dismiss();
            }
        });
    }

    /**
     * Returns false when it started the verification screen and true when the user is not logged
     * in. The click handler ignores the returned value.
     */
    protected boolean checkUserLoggedin(Context context) {
        if (AppContext.getInstance().isLogined()) {
            Intent intent = new Intent(mContext, VerificationPhoneActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }
}
