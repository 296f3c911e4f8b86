/*
 * Shows a message with an optional title and one button, all given as string resource ids, with -1
 * marking a part as absent. The shorter constructors pass -1 down to the four-argument one, which
 * only stores the ids. onCreate then inflates the layout, initView sets the texts and hides absent
 * parts, and initData wires the button. Touches outside do not close it.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

/**
 * Description :ok按钮的对话框
 */

public class CommonOKDialog extends Dialog {
    private Context mContext;
    private TextView common_ok_title_tv;
    private TextView common_ok_content_tv;
    private TextView common_ok_tv;
    private int title;
    private int content;
    private int optbuttontxt;
    private OkDialogListener okDialogListener;
    /**
     * Content only: the title is -1, so the title view is hidden and the button keeps its layout
     * label.
     */
    public CommonOKDialog(Context context, int content) {
        this(context,-1, content);
    }
    public CommonOKDialog(Context context,int title,int content) {
        this(context, title, content, -1);

    }
    public CommonOKDialog(Context context,int title,int content,int optbutton) {
        super(context, R.style.Theme_CustomDialog);
        mContext = context;
        this.title = title;
        this.content = content;
        this.optbuttontxt = optbutton;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_ok_dialog);
        setCanceledOnTouchOutside(false);//点击旁边dialog不消失
        initView();
        initData();
    }

    private void initView() {
        common_ok_title_tv   = (TextView) findViewById(R.id.common_ok_title_tv);
        common_ok_content_tv = (TextView) findViewById(R.id.common_ok_content_tv);
        // -1 hides the view instead of handing an invalid id to setText. For example, new
        // CommonOKDialog(ctx, R.string.x) shows only the content line and the default button.
        if (title != -1) {
            common_ok_title_tv.setText(title);
            common_ok_title_tv.setVisibility(View.VISIBLE);
        } else {
            common_ok_title_tv.setVisibility(View.GONE);
        }
        if (content != -1) {
            common_ok_content_tv.setText(content);
            common_ok_content_tv.setVisibility(View.VISIBLE);
        } else {
            common_ok_content_tv.setVisibility(View.GONE);
        }
        common_ok_tv         = (TextView) findViewById(R.id.common_ok_tv);
        // With -1 the button keeps the label from the layout.
        if (optbuttontxt != -1) {
            common_ok_tv.setText(optbuttontxt);
        }
    }
    private void initData() {
        common_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here dismiss is requested before onOk, the opposite order to the other dialogs
                // in this package.
                dismiss();
                if(okDialogListener != null) {
                    okDialogListener.onOk();
                }
            }
        });
    }

    public void setOkDialogListener(OkDialogListener okDialogListener) {
        this.okDialogListener = okDialogListener;
    }

    /**
     * Called only from the button, so closing the dialog any other way does not reach the
     * listener.
     */
    public interface OkDialogListener {
         void onOk();
    }
}
