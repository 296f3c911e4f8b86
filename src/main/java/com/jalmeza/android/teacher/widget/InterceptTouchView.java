package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 标题栏按钮的触摸区域
 * <br>A header-bar container that is larger than the small icon it holds. It takes every touch
 * inside its bounds and hands the tap to its first visible clickable child, so a tap anywhere on
 * the background clicks the icon (and shows it pressed while the finger is down). With no such
 * child it behaves as a plain RelativeLayout.
 */
public class InterceptTouchView extends RelativeLayout {

    private View target;

    public InterceptTouchView(Context context) {
        super(context);
    }

    public InterceptTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private View findTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.isClickable() && child.isEnabled()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return findTarget() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                target = findTarget();
                if (target == null) {
                    return super.onTouchEvent(event);
                }
                target.setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (target != null) {
                    boolean inside = event.getX() >= 0 && event.getY() >= 0
                            && event.getX() < getWidth() && event.getY() < getHeight();
                    target.setPressed(inside);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (target != null) {
                    View clicked = target;
                    boolean pressed = clicked.isPressed();
                    clicked.setPressed(false);
                    target = null;
                    if (pressed) {
                        clicked.performClick();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (target != null) {
                    target.setPressed(false);
                    target = null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
