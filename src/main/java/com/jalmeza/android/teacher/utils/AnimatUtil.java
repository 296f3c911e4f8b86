/*
 * Rotates an ImageView half a turn clockwise about its center over 600 ms: down turns it from 0 to
 * 180 degrees and up from 180 to 360. setFillAfter keeps the final angle, so alternating calls
 * flip the image and then turn it back. The static pivot fields are overwritten from the view's
 * current size on every call.
 */
package com.jalmeza.android.teacher.utils;

import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 类描述：自定义动画效果
 */
public class AnimatUtil {
    protected static  float centerX = 0;
    protected static  float centerY = 0;

    /**
     * getWidth and getHeight are 0 before the view is laid out, so the pivot then falls on the
     * top-left corner.
     */
    public static void down(ImageView view){
        centerX = view.getWidth() / 2f;
        centerY = view.getHeight() / 2f;
        // 0-180旋转,正向(顺时针)
        RotateAnimation animation = new RotateAnimation(0, 180, centerX, centerY);
        animation.setDuration(600);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public static void up(ImageView view){
        centerX = view.getWidth() / 2f;
        centerY = view.getHeight() / 2f;
        // 180-360旋转(顺时针)
        RotateAnimation animation = new RotateAnimation(180, 360, centerX, centerY);
        animation.setDuration(600);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
