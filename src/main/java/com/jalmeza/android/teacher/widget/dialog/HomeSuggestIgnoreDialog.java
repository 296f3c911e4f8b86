/*
 * Two-choice dialog. One button simply closes it. The other passes the clicked view to the
 * OnIgnoreActionClickListener given at construction and then closes it. onCreate calls initView to
 * bind the views and then initData to attach the handlers, so both buttons exist before their
 * listeners are set.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

public class HomeSuggestIgnoreDialog extends Dialog {
    TextView tv_pass_know;
    TextView tv_pass_set;

    private OnIgnoreActionClickListener onIgnoreActionClickListener;

    public HomeSuggestIgnoreDialog(Context context, OnIgnoreActionClickListener onIgnoreActionClickListener) {
        super(context, R.style.Theme_CustomDialog);
        this.onIgnoreActionClickListener = onIgnoreActionClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_suggest_ignore_dialog);
        // A touch outside the dialog does not close it, so the user has to choose one of the two
        // buttons.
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

                // The listener may be null, and the dialog is still dismissed in that case.
                if (onIgnoreActionClickListener != null) {
                    onIgnoreActionClickListener.OnIgnoreAction(v);
                }
                dismiss();
            }
        });
    }

    public interface OnIgnoreActionClickListener {
        void OnIgnoreAction(View v);
    }
}
