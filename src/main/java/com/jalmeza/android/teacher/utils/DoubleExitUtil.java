/*
 * Implements press-Back-twice-to-exit for one Activity. The first Back press shows a long toast,
 * leaves the event unhandled and posts a 2000 ms reset on a main-looper Handler. A second press
 * within that window removes the reset, hides the toast and returns true. If the window expires
 * first, onBackTimeRunnable clears the flag, and the next press starts over.
 */
package com.jalmeza.android.teacher.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jalmeza.android.teacher.R;

/**
 * 再按一次退出应用程序的逻辑封装
 */

public class DoubleExitUtil {
    private final Activity mActivity;
    /**
     * True from the first Back press until either the second press or the delayed reset runs.
     */
    private boolean isOnKeyBacking;
    private Handler mHandler;
    /**
     * Created once and reused, so repeated presses show and cancel the same toast.
     */
    private Toast mBackToast;

    public DoubleExitUtil(Activity activity) {
        mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Any key other than Back returns false without changing state.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handledEvent = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isOnKeyBacking) {
                    // The pending reset is removed, so isOnKeyBacking is cleared here and the next
                    // Back press starts a new window.
                    mHandler.removeCallbacks(onBackTimeRunnable);
                    isOnKeyBacking = false;
                    if (mBackToast != null) {
                        mBackToast.cancel();
                    }
                    handledEvent = true;
                } else {
                    isOnKeyBacking = true;
                    if (mBackToast == null) {
                        mBackToast = Toast.makeText(mActivity, R.string.toast_hint_double_click_exit, Toast.LENGTH_LONG);
                    }
                    mBackToast.show();
                    mHandler.postDelayed(onBackTimeRunnable, 2000);
                }
                break;
        }
        return handledEvent;
    }

    private Runnable onBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isOnKeyBacking = false;
            if (mBackToast != null) {
                mBackToast.cancel();
            }
        }
    };
}
