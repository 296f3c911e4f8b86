/*
 * Shows a full-screen-styled loading box with a spinning image and an optional message, and can
 * switch to a finished state with a fixed icon. onCreate inflates the layout, and initView sets
 * the text and starts the spin. show(String) and loadingComplete update the views when they exist
 * and then show the dialog. dismiss and window detach both clear the animation.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

/**
 * Description : 加载框 方形的
 */
public class CommonSquareLoadingDialog extends ProgressDialog {
    private Context mContext;
    private String showtext;
    private ImageView loading_view_animation_iv;
    private TextView loading_view_animation_tv;
    /**
     * Rebuilt on each call to startAnimation.
     */
    private RotateAnimation animation;

    public CommonSquareLoadingDialog(Context context, String showtxt) {
        super(context, R.style.Dialog_Fullscreen_forLoading);
        mContext = context;
        showtext = showtxt;

    }
    /**
     * With no text, the layout's own message stays.
     */
    public CommonSquareLoadingDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen_forLoading);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploading_dialog);
        initView();
    }

    private void initView() {
        loading_view_animation_tv = (TextView) findViewById(R.id.loading_view_animation_tv);
        loading_view_animation_iv = (ImageView) findViewById(R.id.loading_view_animation_iv);
        // showtext is null after the one-argument constructor, so the text view keeps its layout
        // content.
        if (!TextUtils.isEmpty(showtext) && loading_view_animation_tv != null) {
            loading_view_animation_tv.setText(showtext);
        }
        startAnimation();
    }

    private void startAnimation() {
        loading_view_animation_iv.setVisibility(View.VISIBLE);
        // A pivot at 0.5 of the view's own width and height spins the image about its center. It
        // turns 0 to 360 degrees every 800 ms, restarting with linear timing so the turn is
        // steady.
        animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        loading_view_animation_iv.setAnimation(animation);
        loading_view_animation_iv.startAnimation(animation);
    }

    private void stopAnimation() {
        // the view only exists once the dialog has been created
        if (loading_view_animation_iv != null) {
            loading_view_animation_iv.clearAnimation();
        }
    }

    /**
     * Before the first show, onCreate has not run and the text view is null, so this text is
     * dropped. The show call then creates the dialog, and initView uses only the constructor's
     * text.
     */
    public void show(String showtext) {
        if (!TextUtils.isEmpty(showtext) && loading_view_animation_tv != null) {
            loading_view_animation_tv.setText(showtext);
        }
        show();
    }

    /**
     * -1 keeps the spinner, and any other id replaces the image and stops the spin. On a dialog
     * that was never shown both views are null, so only show runs, and onCreate starts the default
     * spinner.
     */
    public void loadingComplete(String showtext, int showiconres) {
        if (showiconres != -1 && loading_view_animation_iv != null) {
            loading_view_animation_iv.setImageResource(showiconres);
            stopAnimation();
        }
        if (!TextUtils.isEmpty(showtext) && loading_view_animation_tv != null) {
            loading_view_animation_tv.setText(showtext);
        }
        show();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // stopAnimation checks for a null view, so dismissing before the dialog was ever created
        // leaves the image untouched.
        stopAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also clears the animation when the window goes away without dismiss.
        stopAnimation();
    }
}
