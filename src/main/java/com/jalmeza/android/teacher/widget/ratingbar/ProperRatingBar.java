/*
 * A View drawn entirely in code. The constructor reads the styled attributes once, onMeasure sizes
 * the view from star count, size and spacing, and onDraw rebuilds one shared Path for each star
 * and fills it. onTouchEvent turns the X of a finger-up into a star number. The rating comes from
 * the XML attribute or from a tap.
 */
package com.jalmeza.android.teacher.widget.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeza.android.teacher.R;

/**
 * 评分条
 * <br>A row of prb_total_ticks stars (5 by default), the first prb_rating of them filled. Tapping
 * a star (when prb_clickable) makes the rating that star's number and tells the RatingListener.
 */
public class ProperRatingBar extends View {

    private final int totalTicks;
    private int rating;
    private final boolean clickable;
    private final int tickColor;
    private final int emptyColor;
    private final float tickSize;
    private final float tickSpacing;
    private RatingListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProperRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProperRatingBar, defStyle, 0);
        // At least one star, so the sizing and hit arithmetic always have a star to work with.
        totalTicks = Math.max(1, a.getInt(R.styleable.ProperRatingBar_prb_total_ticks, 5));
        rating = a.getInt(R.styleable.ProperRatingBar_prb_rating, 0);
        clickable = a.getBoolean(R.styleable.ProperRatingBar_prb_clickable, false);
        tickColor = a.getColor(R.styleable.ProperRatingBar_prb_tick_color, 0xFFFFB72B);
        emptyColor = a.getColor(R.styleable.ProperRatingBar_prb_empty_color, 0xFFDDDDDD);
        // One dip in pixels, the unit for the default size and spacing.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        tickSize = a.getDimension(R.styleable.ProperRatingBar_prb_tick_size, 16 * dp);
        tickSpacing = a.getDimension(R.styleable.ProperRatingBar_prb_tick_spacing, 4 * dp);
        a.recycle();
    }

    public int getRating() {
        return rating;
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 stars of 48 px with 12 px spacing and no padding give 5*48 + 4*12 = 288 px
        // wide and 48 px high.
        int width = (int) (getPaddingLeft() + getPaddingRight() + totalTicks * tickSize + (totalTicks - 1) * tickSpacing);
        int height = (int) (getPaddingTop() + getPaddingBottom() + tickSize);
        // resolveSize keeps the wanted size within the parent's limits.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        for (int i = 0; i < totalTicks; i++) {
            float left = getPaddingLeft() + i * (tickSize + tickSpacing);
            // Stars with an index below the rating are filled, e.g. a rating of 3 fills indexes 0,
            // 1 and 2.
            paint.setColor(i < rating ? tickColor : emptyColor);
            // Each star is centred in its own tickSize square, with half the square as its outer
            // radius.
            buildStar(left + tickSize / 2f, top + tickSize / 2f, tickSize / 2f);
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        star.reset();
        // The notches between the tips sit at 0.45 of the outer radius.
        float inner = outer * 0.45f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up at -90, alternating between outer
            // tips and inner notches.
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable || !isEnabled()) {
            // When not clickable or disabled, the default View touch handling applies.
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Example: 48 px stars with 12 px spacing give a 60 px step, so x = 130 with no
            // padding gives 130/60 = 2, which is star 3. A tap in the gap counts for the star to
            // its left, and a tap outside the row is clamped to 1 or totalTicks.
            int tick = (int) ((event.getX() - getPaddingLeft()) / (tickSize + tickSpacing)) + 1;
            rating = Math.max(1, Math.min(totalTicks, tick));
            invalidate();
            if (listener != null) {
                listener.onRatePicked(this);
            }
        }
        // Every event is accepted, including DOWN, which is needed for the UP to reach this view.
        return true;
    }
}
