/*
 * Draws a row of dots that mirrors a ViewPager. setViewPager adds this view as one of the pager's
 * page-change listeners, takes its current item and requests a new layout. onPageSelected moves
 * the filled dot. All three page callbacks are passed on to an optional listener set through
 * setOnPageChangeListener. The dot count is read from the pager's adapter at every measure and
 * draw, so notifyDataSetChanged must be called after the adapter changes for the width to follow.
 */
package com.jalmeza.android.teacher.widget.coverflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalmeza.android.teacher.R;

/**
 * 圆点页面指示器
 * <br>One dot per page of the ViewPager it follows, the current page's dot filled (cpi_fill_color)
 * and the others in cpi_page_color, cpi_radius in size and cpi_gap apart, centred in the view.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * The index of the filled dot, kept in step with the pager by onPageSelected and
     * setCurrentItem.
     */
    private int currentPage;
    private final int fillColor;
    private final int pageColor;
    private final float radius;
    protected float gap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
        fillColor = a.getColor(R.styleable.CirclePageIndicator_cpi_fill_color, 0xFF84CC61);
        pageColor = a.getColor(R.styleable.CirclePageIndicator_cpi_page_color, 0xFFD8D8D8);
        radius = a.getDimension(R.styleable.CirclePageIndicator_cpi_radius, dp(3));
        gap = a.getDimension(R.styleable.CirclePageIndicator_cpi_gap, dp(6));
        a.recycle();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Returns 0 when there is no pager or no adapter, so onMeasure gives a padding-only width and
     * onDraw draws nothing.
     */
    private int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the pager already followed does nothing, so this view is never registered twice
        // on it.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // The old pager is unregistered so its page changes stop moving these dots.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // requestLayout is needed because a changed page count changes the measured width;
        // invalidate redraws the dots.
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        // The position is read back from the pager rather than taken from the argument, so the dot
        // matches the page the pager actually shows.
        viewPager.setCurrentItem(item);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // For example, 5 dots of radius 6 with a gap of 12 give 60 + 48 + 1 = 109 plus padding.
        // The extra 1 makes up for the float being truncated to int.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // The left edge of the first dot is set so the row is centred. If the view is narrower
        // than the row, the row overhangs by the same amount on both sides.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? fillColor : pageColor);
            // Dot i is centred at left + radius + i·(2·radius + gap). With the numbers above, dot
            // 2 is at left + 6 + 36 = left + 42.
            canvas.drawCircle(left + radius + i * (2 * radius + gap), cy, radius, paint);
        }
    }
}
