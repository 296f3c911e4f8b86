/*
 * Shows a full-screen upload progress dialog with a spinning image and a "current/total" counter.
 * initView builds and starts the spin while onCreate runs on the first show, and it is cleared on
 * dismiss or when the window detaches. Callers report progress by calling show(current, total)
 * repeatedly; each call updates the counter and then shows the dialog.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

public class UpLoadingPhotoDialog extends ProgressDialog {

    private ImageView loading_view_animation_iv;

    private TextView loading_view_animation_tv;

    private TextView loading_view_progress_tv;

    private RotateAnimation animation;

    private String showtext;

    private Context mContext;

    public UpLoadingPhotoDialog(Context context, String showtxt) {
        super(context, R.style.Dialog_Fullscreen_forLoading);
        mContext = context;
        showtext = showtxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploading_photo_dialog);
        initView();
    }

    private void initView() {
        loading_view_animation_tv = (TextView) findViewById(R.id.loading_view_animation_tv);
        loading_view_progress_tv = (TextView) findViewById(R.id.loading_view_progress_tv);
        loading_view_animation_iv = (ImageView) findViewById(R.id.loading_view_animation_iv);
        startAnimation();
    }

    private void startAnimation() {
        loading_view_animation_iv.setVisibility(View.VISIBLE);
        // A pivot at half the view's own width and height turns the image about its centre. With
        // an 800 ms duration, infinite restarts and a linear interpolator, it turns steadily at
        // 360 / 0.8 = 450 degrees per second with no pause between turns.
        animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        loading_view_animation_iv.setAnimation(animation);
        loading_view_animation_iv.startAnimation(animation);
    }

    private void stopAnimation() {
        loading_view_animation_iv.clearAnimation();
    }

    public void show(int current, int total) {

        // A total of zero keeps the previous text, and before the first show the view is still
        // null, so nothing is written; show(3, 10) writes "3/10".
        if (total != 0 && loading_view_progress_tv != null) {
            loading_view_progress_tv.setText(current + "/" + total);
        }
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
