package com.jalmeza.android.teacher.widget.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dot indicator of the intro and home pagers: the app's
 * {@link com.jalmeza.android.teacher.widget.coverflow.CirclePageIndicator}, where setPadding(float)
 * sets the space between two dots.
 */
public class CirclePageIndicator extends com.jalmeza.android.teacher.widget.coverflow.CirclePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置圆点之间的间距（像素）
     */
    public void setPadding(float padding) {
        gap = padding;
        requestLayout();
        invalidate();
    }
}
