/*
 * Shows a full-screen loading dialog whose image plays a frame animation while the dialog is
 * visible. The layout and the animation reference are set up in onCreate, which the framework runs
 * during the first show(). That is why show() starts the animation only after the superclass call,
 * once the reference exists. Dismissing the dialog or detaching its window stops the animation.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

public class LoadingDialog extends ProgressDialog {

    /**
     * Taken from the image view's drawable in initView, and the cast requires the layout to give
     * that view an AnimationDrawable. dismiss clears it, so a later show() finds it null and
     * starts nothing.
     */
    private AnimationDrawable loadingAnimation;

    private ImageView loading_view_animation_iv;

    private TextView loading_view_animation_tv;

    private String showtext;

    private Context mContext;

    public LoadingDialog(Context context, String showtxt) {
        super(context, R.style.Dialog_Fullscreen_forLoading);
        mContext = context;
        showtext = showtxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        initView();
    }

    private void initView() {
        loading_view_animation_tv = (TextView) findViewById(R.id.loading_view_animation_tv);
        loading_view_animation_iv = (ImageView) findViewById(R.id.loading_view_animation_iv);
        loadingAnimation = (AnimationDrawable) loading_view_animation_iv.getDrawable();
    }

    @Override
    public void show() {
        super.show();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * The text is written only once the text view exists, that is, after an earlier show() created
     * the dialog; a null or empty string keeps the current text.
     */
    public void show(String showtext) {
        if (!TextUtils.isEmpty(showtext) && loading_view_animation_tv != null) {
            loading_view_animation_tv.setText(showtext);
        }
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }
}
