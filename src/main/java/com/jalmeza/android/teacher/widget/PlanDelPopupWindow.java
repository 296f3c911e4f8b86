/*
 * Builds a dialog from the plan_del_pop layout in its constructor and forwards taps on its two
 * text views to an OnPlanPopClick listener: the view with id tv_teacher_tel_num calls
 * onChangePlan, and tv_teacher_tel_cancel calls onDelPlan. Any touch on the background view
 * dismisses the dialog.
 */
package com.jalmeza.android.teacher.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.ToastUtils;

public class PlanDelPopupWindow extends Dialog implements View.OnClickListener {
    private TextView tvTelNum;
    private View view_bg;
    private View vg_content;
    private String telStr;
    private Activity context;


    public void setOnPlanPopClick(OnPlanPopClick onPlanPopClick) {
        this.onPlanPopClick = onPlanPopClick;
    }

    private OnPlanPopClick onPlanPopClick;

    public PlanDelPopupWindow(Context context) {
        this(context, R.style.plan_calendar_pop);
    }

    /**
     * The context must be an Activity, since the cast throws ClassCastException otherwise; it is
     * kept for starting the dial intent.
     */
    public PlanDelPopupWindow(Context context, int themeResId) {
        super(context, themeResId);
        this.context = (Activity) context;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.plan_del_pop, null);
        super.setContentView(contentView);
        initView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView(View view) {
        view_bg = view.findViewById(R.id.view_bg);
        vg_content = view.findViewById(R.id.vg_content);
        tvTelNum = (TextView) view.findViewById(R.id.tv_teacher_tel_num);
        TextView callTv = (TextView) view
                .findViewById(R.id.tv_teacher_tel_cancel);
        tvTelNum.setOnClickListener(this);
        callTv.setOnClickListener(this);
        view_bg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false leaves the touch event unconsumed after dismissing.
                return false;
            }
        });

    }

    /**
     * Opens the dialer with telStr as a tel: URI. If starting the activity throws, a toast is
     * shown instead, and the dialog is dismissed in both cases.
     */
    public void onClickMyInfoContactWithDialog() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + telStr));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("无法拨号，可能您手机没装拨号软件~");
        }
        dismiss();

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Neither case dismisses the dialog; that is left to the listener, and a null listener
        // makes the tap do nothing.
        switch (vId) {
            case R.id.tv_teacher_tel_num:
                if (null != onPlanPopClick)
                    onPlanPopClick.onChangePlan();
                break;
            case R.id.tv_teacher_tel_cancel:
                if (null != onPlanPopClick)
                    onPlanPopClick.onDelPlan();
                break;
        }

    }

    public interface OnPlanPopClick {
        public void onDelPlan();

        public void onChangePlan();
    }
}
