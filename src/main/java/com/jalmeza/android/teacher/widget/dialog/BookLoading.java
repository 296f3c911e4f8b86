/*
 * Full-screen progress dialog that plays a frame animation and shows a text line beneath it, and
 * can swap the animation for a static result image. The views only exist after onCreate has run,
 * which happens on the first show(). Before then, show(String) and setImageView skip their view
 * updates through null checks. showBegin shows the dialog and queues two timed text changes.
 * showEnd hides the two extra text views and puts the result image in place of the animation. The
 * animation starts on each show() and stops when the window detaches.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;

public class BookLoading extends ProgressDialog {

    private Context mContext;

    private ImageView loading_view_animation_iv;
    private TextView loading_view_animation_tv;

    private TextView loading_view_animation_second;
    private TextView loading_view_animation_third;

    private AnimationDrawable loadingAnimation;
    private String showtext;
    private ImageView loading_view_over;

    private Handler mHandler = new Handler();

    public BookLoading(Context context, String showtxt) {
        super(context, R.style.Dialog_Fullscreen_forLoading);
        mContext = context;
        // The text is only stored here, because onCreate never puts it on a view. It reaches the
        // screen only when passed to show(String) or setShowtext.
        showtext = showtxt;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_loading);
        initView();
    }

    private void initView() {
        loading_view_animation_tv = (TextView) findViewById(R.id.loading_view_animation_tv);
        loading_view_animation_second = (TextView) findViewById(R.id.loading_view_animation_second);
        loading_view_animation_third = (TextView) findViewById(R.id.loading_view_animation_third);
        loading_view_animation_iv = (ImageView) findViewById(R.id.loading_view_animation_iv);
        loading_view_over = (ImageView) findViewById(R.id.loading_view_over);
        // The image view's drawable in book_loading must be an AnimationDrawable, otherwise this
        // cast throws ClassCastException.
        loadingAnimation = (AnimationDrawable) loading_view_animation_iv.getDrawable();
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first call, so loadingAnimation is set by here after
        // the first show. Hiding the overlay image undoes an earlier setImageView or showEnd.
        if (loadingAnimation != null) {
            loadingAnimation.start();
            loading_view_over.setVisibility(View.INVISIBLE);
        }
    }

    public void show(String showtext) {
        // 非空验证
        if (!TextUtils.isEmpty(showtext) && null != loading_view_animation_tv) {
            loading_view_animation_iv.setVisibility(View.VISIBLE);
            loading_view_over.setVisibility(View.INVISIBLE);
            loading_view_animation_tv.setText(showtext);
        }
        show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame loop once the dialog's window is gone, so it does not keep running after
        // dismissal.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    public String getShowtext() {
        return showtext;
    }

    /**
     * resid becomes the background of the overlay image while the animation view is hidden. This
     * is the same swap as showEnd, but it leaves the second and third text views as they are.
     */
    public void setImageView(int resid) {
        if (null != loading_view_over) {
            loading_view_animation_iv.setVisibility(View.INVISIBLE);
            loading_view_over.setVisibility(View.VISIBLE);
            // 关闭loading
            loading_view_over.setBackgroundResource(resid);
        }
    }

    public void setShowtext(String showtext) {
        this.showtext = showtext;
        show(showtext);
    }

    /**
     * The handler posts to the looper of the thread that built the dialog. Once the views exist,
     * the main text becomes plans_end_second after 1000 ms and plans_end_third after 2000 ms.
     * Nothing removes these callbacks, so they still run if showEnd or dismiss happens within
     * those two seconds.
     */
    public void showBegin() {
        show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != loading_view_animation_second) {
                    loading_view_animation_tv.setText(mContext.getString(R.string.plans_end_second));
                }
            }
        }, 1000);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != loading_view_animation_third) {
                    loading_view_animation_tv.setText(mContext.getString(R.string.plans_end_third));
                }
            }
        }, 2000);
    }

    /**
     * 结束时统一调用方法showEnd
     */
    public void showEnd(int resid) {
        // These two views are used without a null check, so showEnd must only be called after the
        // dialog has been shown at least once.
        loading_view_animation_second.setVisibility(View.INVISIBLE);
        loading_view_animation_third.setVisibility(View.INVISIBLE);
        if (null != loading_view_over) {
            loading_view_animation_iv.setVisibility(View.INVISIBLE);
            loading_view_over.setVisibility(View.VISIBLE);
            // 关闭loading
            loading_view_over.setBackgroundResource(resid);
        }
    }
}
