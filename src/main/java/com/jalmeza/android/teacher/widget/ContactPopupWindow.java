/*
 * Bottom-anchored, screen-wide dialog that offers to call a given phone number: setShow() stores
 * the number and labels the call row, a tap on that row opens the dialer with the number
 * prefilled, and the cancel row only closes the dialog.
 */
package com.jalmeza.android.teacher.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.ToastUtils;

public class ContactPopupWindow extends Dialog implements View.OnClickListener {
    private View vg_content;
    private TextView tvTelNum;
    private Activity context;
    private String telStr;

    public ContactPopupWindow(Context context) {
        this(context, R.style.plan_calendar_dialog);
    }

    public ContactPopupWindow(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity or this cast throws; it is used to start the dialer and
        // to read strings.
        this.context = (Activity) context;
        View contentView = getLayoutInflater().inflate(R.layout.contact_pop, null);
        super.setContentView(contentView);
        initView(contentView);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Bottom gravity and a width equal to the screen width are applied when the dialog is
        // created, before it first shows.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width = display.getWidth();// 设置dialog宽度为屏幕的宽度
        getWindow().setAttributes(param);
    }

    private void initView(View view) {
        vg_content = view.findViewById(R.id.vg_content);
        tvTelNum = (TextView) view.findViewById(R.id.tv_teacher_tel_num);
        TextView cancelTv = (TextView) view.findViewById(R.id.tv_teacher_tel_cancel);
        tvTelNum.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    /**
     * Must be called before the call row is tapped, since the dial intent is built from the stored
     * number.
     */
    public void setShow(String num) {
        telStr = num;
        tvTelNum.setText(context.getString(R.string.call) + " " + telStr);
    }

    /**
     * 打开拨号界面并关闭对话框
     */
    public void onClickMyInfoContactWithDialog() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call. If starting it fails, the error becomes a toast, and the dialog
            // closes either way.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telStr));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("无法拨号，可能您手机没装拨号软件~");
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_teacher_tel_num:
                onClickMyInfoContactWithDialog();
                break;
            case R.id.tv_teacher_tel_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
