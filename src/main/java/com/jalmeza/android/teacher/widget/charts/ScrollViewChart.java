package com.jalmeza.android.teacher.widget.charts;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 图表页的ScrollView
 * <br>A ScrollView that reports its scrolling (every change, and when it comes to rest) and tells
 * whether a child of its content is at least partly on screen, so charts can start their
 * animation when they are scrolled into view.
 */
public class ScrollViewChart extends ScrollView {

    public interface OnScrollListener {
        /**
         * The view stopped moving.
         */
        void onScrollStopped();

        /**
         * The view is moving.
         */
        void onScrolling();

        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    private static final int STOP_DELAY = 100;
    private OnScrollListener onScrollListener;
    private final Rect scrollBounds = new Rect();
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (onScrollListener != null) {
                onScrollListener.onScrollStopped();
            }
        }
    };

    public ScrollViewChart(Context context) {
        super(context);
    }

    public ScrollViewChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Whether any part of the view (a descendant of this scroll view) is inside the visible area.
     */
    public boolean isChildVisible(View child) {
        if (child == null || child.getVisibility() != VISIBLE) {
            return false;
        }
        getDrawingRect(scrollBounds);
        Rect childRect = new Rect(0, 0, child.getWidth(), child.getHeight());
        try {
            offsetDescendantRectToMyCoords(child, childRect);
        } catch (IllegalArgumentException notDescendant) {
            return false;
        }
        return Rect.intersects(scrollBounds, childRect);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrolling();
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_DELAY);
    }
}
