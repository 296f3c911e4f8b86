/*
 * Guide overlay for the unfinished-plans page, placed over the whole window by Builder.build. The
 * constructor inflates the guide layout, pushes it down by the status bar height, and routes taps
 * on the layout or its filter area to exeShow. The only step, 0, shows the filter area, hides the
 * overlay and tells the listener it is gone. While a listener is set, the overlay swallows every
 * touch that reaches it.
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
 * <br>
 * 类描述:未完成计划页的操作引导视图
 */
public class UnFinishPlansOptIndicator extends RelativeLayout {
  private OnGuideViewGoneListener onGuideViewGoneListener;
  private int currentStep = 0;
  private Context context;
  private LinearLayout filter_llay;
  
  public void setOnGuideViewGoneListener(OnGuideViewGoneListener onGuideViewGoneListener) {
    this.onGuideViewGoneListener = onGuideViewGoneListener;
  }
  
  public UnFinishPlansOptIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }
  
  private void initView() {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    RelativeLayout mMainContainer = (RelativeLayout) inflater.inflate(R.layout.unfinishplans_opt_indicator, null);
    
    filter_llay = (LinearLayout) mMainContainer.findViewById(R.id.filter_llay);
    
    // Stays -1 if the platform dimension is not found, which gives a -1 px top margin.
    int statusBarHeight1 = -1;
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
    }
    // Logs the measured height at error level under DebugTag.
    Log.e("DebugTag", "状态栏-方法1:" + statusBarHeight1);
    
    // 内容下移状态栏的高度
    LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    params.setMargins(0, statusBarHeight1, 0, 0);
    addView(mMainContainer, params);
    
    mMainContainer.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        exeShow();
      }
    });
    
    filter_llay.setOnClickListener(onClickListener);
  }
  
  private void exeShow() {
    // Only step 0 does anything; every other value falls through.
    switch (currentStep) {
      case 0:
        exeFilter();
        break;
      
      default:
        break;
    }
    // exeFilter resets the step to 0 first, so after this increment it is 1 and later taps do
    // nothing.
    currentStep++;
  }
  
  private void exeFilter() {
    currentStep = 0;
    filter_llay.setVisibility(View.VISIBLE);
    setVisibility(View.GONE);
    if (onGuideViewGoneListener != null)
      onGuideViewGoneListener.onDismiss();
  }
  
  OnClickListener onClickListener = new OnClickListener() {
    
    @Override
    public void onClick(View v) {
      exeShow();
    }
  };
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true consumes the touch so it does not reach the views beneath; with no listener,
    // default handling applies.
    return onGuideViewGoneListener != null ? true : super.onTouchEvent(event);
  }
  
  public static class Builder {
    
    private UnFinishPlansOptIndicator guideView;
    private Activity mActivity;
    
    public Builder(Activity activity) {
      mActivity = activity;
      // Passes a null attribute set, because the view is created in code rather than inflated.
      guideView = new UnFinishPlansOptIndicator(activity, null);
    }
    
    public UnFinishPlansOptIndicator build() {
      insertGuidView(guideView, mActivity);
      return guideView;
    }
    
    private void insertGuidView(UnFinishPlansOptIndicator mGuideView, Activity activity) {
      // Attached to the decor view itself, so it covers the whole window including the status bar
      // area, which is why the layout gets a top margin.
      ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();
      view.addView(mGuideView);
    }
  }
  
  public interface OnGuideViewGoneListener {
    void onDismiss();
  }
}
