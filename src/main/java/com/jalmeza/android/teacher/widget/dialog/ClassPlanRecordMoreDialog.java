/*
 * Bottom-anchored, full-width action sheet for one PlanCard, offering three actions plus cancel.
 * onCreate sets the layout, then ButterKnife binds the four button ids to onViewClicked. Each
 * action passes the card given to setBean to the matching IDialogListener method. Every click,
 * cancel included, then closes the sheet. Without setListener the actions only dismiss; without
 * setBean the listener receives null.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.PlanCard;

public class ClassPlanRecordMoreDialog extends Dialog {

    private IDialogListener mListener;
    private PlanCard planCard;

    public ClassPlanRecordMoreDialog(Context context) {
        super(context, R.style.plan_calendar_dialog);
    }

    public void setListener(IDialogListener listener) {
        this.mListener = listener;
    }

    public void setBean(PlanCard beans) {
        this.planCard = beans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_class_plan_record_more);
        // Binding must follow setContentView so the annotated ids can be found in the inflated
        // view tree.
        ButterKnife.bind(this);
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        getWindow().setAttributes(lp);
        // A touch outside closes the sheet without calling the listener.
        this.setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.day_after_day_tv, R.id.edit_plan_date_tv, R.id.delete_tv, R.id.cancel_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.day_after_day_tv:
                if (null != mListener) {
                    mListener.onDayAfterDayClick(planCard);
                }
                break;
            case R.id.edit_plan_date_tv:
                if (null != mListener) {
                    mListener.onEditDateClick(planCard);
                }
                break;
            case R.id.delete_tv:
                if (null != mListener) {
                    mListener.onDeleteClick(planCard);
                }
                break;
            case R.id.cancel_tv:
                // Cancel forwards nothing and only falls through to the shared dismiss below.
                break;
        }
        // Runs after every branch, so the sheet closes whether or not a listener was set.
        this.dismiss();
    }

    public interface IDialogListener {
        void onDayAfterDayClick(PlanCard planCard);

        void onEditDateClick(PlanCard planCard);

        void onDeleteClick(PlanCard planCard);
    }

}
