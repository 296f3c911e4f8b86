/*
 * Each factory wraps PropertyValuesHolder.ofFloat on one View property and passes the keyframe
 * values through as given, so callers list the start and end values (or more keyframes) in order.
 */
package com.jalmeza.android.teacher.widget.arcmenu;

import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 弧形菜单动画的属性
 * <br>Property holders for ObjectAnimator.ofPropertyValuesHolder, animating a menu item's scale
 * and translation between the given values.
 */
public class AnimatorUtils {

    /**
     * Private so the class is never instantiated; it only holds static factories.
     */
    private AnimatorUtils() {
    }

    public static PropertyValuesHolder scaleX(float... values) {
        return PropertyValuesHolder.ofFloat(View.SCALE_X, values);
    }

    public static PropertyValuesHolder scaleY(float... values) {
        return PropertyValuesHolder.ofFloat(View.SCALE_Y, values);
    }

    public static PropertyValuesHolder translationX(float... values) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_X, values);
    }

    public static PropertyValuesHolder translationY(float... values) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, values);
    }
}
