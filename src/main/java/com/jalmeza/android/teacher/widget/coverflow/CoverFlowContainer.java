package com.jalmeza.android.teacher.widget.coverflow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 卡片翻页容器
 * <br>Holds a ViewPager narrower than itself (the screen sets its width and margin) and lets the
 * neighbouring pages show beside the current one, shrunk and faded a little; drags on those
 * side strips move the pager too.
 */
public class CoverFlowContainer extends FrameLayout {

    private static final float SIDE_SCALE = 0.88f;
    private static final float SIDE_ALPHA = 0.6f;
    private final ViewPager pager;

    public CoverFlowContainer(Context context) {
        this(context, null);
    }

    public CoverFlowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFlowContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setClipChildren(false);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float distance = Math.min(1f, Math.abs(position));
                float scale = 1f - (1f - SIDE_SCALE) * distance;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - (1f - SIDE_ALPHA) * distance);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return pager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches beside the pager are handed to it, moved into its coordinates.
        MotionEvent copy = MotionEvent.obtain(event);
        copy.offsetLocation(-pager.getLeft(), -pager.getTop());
        boolean handled = pager.dispatchTouchEvent(copy);
        copy.recycle();
        return handled;
    }
}
