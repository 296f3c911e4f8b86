/*
 * Converts between dp, sp and pixels using the display metrics, and measures the status bar height
 * of an activity.
 */
package com.jalmeza.android.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;

/**
 * 尺寸单位换算
 */
public class DensityUtils {

    public static int convertDpToPixel(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. 10 dp at density 2.75 gives 27.5
        // + 0.5, which casts to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float sp2px(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    public static float px2dp(Context context, float px) {
        // Unlike the conversions above, the result is a float and is not rounded.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Height of the status bar: the window's visible top when laid out, else the system dimen.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // top stays 0 before the window is laid out or when nothing covers the top, so the code
        // then falls back to the system dimen.
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The result is 0 when the platform defines no status_bar_height dimen.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
