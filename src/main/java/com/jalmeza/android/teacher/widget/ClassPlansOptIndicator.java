/*
 * Draws a step-by-step guide overlay over a whole activity. The Builder adds it to the window's
 * decor view, and each tap on the overlay or on one of its three panels advances currentStep
 * through exeShow. Step 0 swaps the calendar hint for the tabs hint, step 1 makes the filter hint
 * visible, and step 2 hides the whole overlay and calls the OnGuideViewGoneListener.
 */
package com.jalmeza.android.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalmeza.android.teacher.R;

/**
 * 班级计划操作指示
 */
public class ClassPlansOptIndicator extends RelativeLayout {
    private LinearLayout calendar_llay,filter_llay,choose_tabs_llay;

    public void setOnGuideViewGoneListener(OnGuideViewGoneListener onGuideViewGoneListener) {
        this.onGuideViewGoneListener = onGuideViewGoneListener;
    }

    private OnGuideViewGoneListener onGuideViewGoneListener;
    /**
     * Selects the next step handled by exeShow; values above 2 fall to the default branch and are
     * only incremented.
     */
    private int currentStep = 0;

    public ClassPlansOptIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field must be set before initView, which uses it to get the inflater.
        this.context = context;
        initView();
    }
    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout mMainContainer = (RelativeLayout) mInflater.inflate(R.layout.classplans_opt_indicator,null);

        calendar_llay = (LinearLayout) mMainContainer.findViewById(R.id.calendar_llay);
        choose_tabs_llay = (LinearLayout) mMainContainer.findViewById(R.id.choose_tabs_llay);
        filter_llay = (LinearLayout) mMainContainer.findViewById(R.id.filter_llay);
        // Stays -1 when the platform has no status_bar_height dimension, which then becomes a -1
        // top margin.
        int statusBarHeight1 = -1;
//获取status_bar_height
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("DevTag", "状态栏-方法1:" + statusBarHeight1);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The top margin of one status-bar height keeps the hint content below the status bar.
        params.setMargins(0, statusBarHeight1, 0, 0);
        addView(mMainContainer, params);

        // A tap anywhere on the container or on any of the three panels advances the same step
        // sequence.
        mMainContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exeShow();
            }
        });
        calendar_llay.setOnClickListener(onClickListener);
        choose_tabs_llay.setOnClickListener(onClickListener);
        filter_llay.setOnClickListener(onClickListener);
    }

    private Context context;

    View.OnClickListener onClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            exeShow();
        }
    };

    private void exeShow(){
        switch (currentStep) {
            case 0:
                exeCalendar();
                break;
            case 1:
                exeTabs();
                break;
            case 2:
                exeFilter();
                break;
            default:
                break;
        }
        currentStep++;
    }

    /**
     * The last step hides this whole view and then tells the listener the guide is gone.
     */
    private void exeFilter() {
        currentStep=0;
        filter_llay.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
        if (onGuideViewGoneListener!=null){
            onGuideViewGoneListener.onDismiss();
        }
    }

    private void exeTabs() {
        choose_tabs_llay.setVisibility(View.GONE);
        filter_llay.setVisibility(View.VISIBLE);
    }

    private void exeCalendar() {
        calendar_llay.setVisibility(View.GONE);
        choose_tabs_llay.setVisibility(View.VISIBLE);
    }


    /**
     * The guide view is created in the constructor; build attaches it to the activity's decor
     * view, drawing it above the content, and returns it.
     */
    public static class Builder {

        private Activity mActivity;

        private ClassPlansOptIndicator guideView;

        public Builder(Activity activity) {
            mActivity = activity;
            guideView = new ClassPlansOptIndicator(activity, null);
        }

        public ClassPlansOptIndicator build() {
            insertGuidView(guideView, mActivity);
            return guideView;
        }

        private void insertGuidView(ClassPlansOptIndicator mGuideView, Activity activity) {
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
            parent.addView(mGuideView);
        }

    }

    public interface OnGuideViewGoneListener {
        void onDismiss();
    }

    /**
     * With a listener set, every touch reaching the overlay is consumed, so views beneath get
     * none; without one, the default RelativeLayout handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return onGuideViewGoneListener != null ? true : super.onTouchEvent(event);
    }
}
