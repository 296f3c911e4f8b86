/*
 * Full-screen guide overlay that inflates the guide layout into itself and hides itself when its
 * inner button is tapped. Its Builder adds it to an activity's decor view so it covers the whole
 * window. An optional gone-listener is told before the overlay hides, and while one is set the
 * overlay consumes touches.
 */
package com.jalmeza.android.teacher.widget.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalmeza.android.teacher.R;

public class GuideLinearLayout extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mMainContainer;//主根布局
    private Button btn_has_know;//知道了
    private OnGuideViewGoneListener onGuideViewGoneListener = null;

    public GuideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Inflates with a null root, so the guide layout's size comes only from the MATCH_PARENT
     * params passed to addView below.
     */
    private void initView() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainContainer = (LinearLayout) mInflater.inflate(R.layout.guide_task_list, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mMainContainer, params);

        btn_has_know = (Button) mMainContainer.findViewById(R.id.btn_has_know);

        // Both branches hide the overlay. The listener is called first, while the view is still
        // visible. The view is only set GONE and is not removed from its parent.
        btn_has_know.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(onGuideViewGoneListener != null) {
                        onGuideViewGoneListener.onGuideViewGone(GuideLinearLayout.this);
                        GuideLinearLayout.this.setVisibility(GONE);
                    } else {
                        GuideLinearLayout.this.setVisibility(GONE);
                    }
            }
        });
    }

    /**
     * Creates the overlay at once with null attributes. build() attaches that single instance to
     * the activity's decor view, so each Builder should be built once: a view that already has a
     * parent cannot be added again.
     */
    public static class Builder {
        private Activity mActivity;
        private GuideLinearLayout mGuideView;


        public Builder(Activity activity) {
            this.mActivity = activity;
            mGuideView = new GuideLinearLayout(activity, null);
        }

        public GuideLinearLayout build() {
            insertGuidView(mGuideView, mActivity);
            return mGuideView;
        }

        /**
         * 把引导视图加到Activity的DecorView上
         *
         * @param mGuideView
         */
        private void insertGuidView(GuideLinearLayout mGuideView, Activity activity) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mGuideView);
        }
    }


    /**
     * 引导视图隐藏事件
     */
    public interface OnGuideViewGoneListener {
        void onGuideViewGone(GuideLinearLayout guideView);
    }

    public OnGuideViewGoneListener getOnGuideViewGoneListener() {
        return onGuideViewGoneListener;
    }

    public void setOnGuideViewGoneListener(OnGuideViewGoneListener onGuideViewGoneListener) {
        this.onGuideViewGoneListener = onGuideViewGoneListener;
    }


    /**
     * With a listener set, every touch reaching the overlay is consumed, so it does not reach the
     * views beneath. Without one, LinearLayout's default handling decides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(onGuideViewGoneListener != null)
            return true;
        else
            return super.onTouchEvent(event);
    }
}
