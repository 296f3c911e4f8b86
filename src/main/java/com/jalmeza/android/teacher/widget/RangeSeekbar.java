/*
 * Keeps the selection as two step indexes between 0 and stepCount and derives every value and
 * position from them: valueAt turns an index into min plus index times step, xOf maps it linearly
 * onto the bar between the padding inset by the thumb radius, and indexAt maps a touch x back to
 * the nearest index. onTouchEvent picks a thumb on ACTION_DOWN, moveThumb moves it on each later
 * event while keeping leftIndex at most rightIndex, and onDraw repaints from the two indexes.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.seekbar.MeasureSpecMode;

import java.util.Locale;

/**
 * 年龄区间选择条
 * <br>A bar from rsb_min to rsb_max (1 to 6 years unless the layout says otherwise) in steps of
 * rsb_step (0.5), with two thumbs that the finger drags; each thumb snaps to a step and the left
 * one never passes the right one. The chosen bounds are read as text with one decimal ("1.0",
 * "3.5"), the form the age filters send. Whole values are labelled under the bar and the chosen
 * ones above their thumbs.
 */
public class RangeSeekbar extends View {

    private final float min;
    private final float step;
    private final int stepCount;
    private int leftIndex;
    private int rightIndex;

    private final int barColor;
    private final int rangeColor;
    private final int thumbColor;
    private final int textColor;
    private final float textSize;
    private final float thumbRadius;
    private final float barHeight;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 none, 1 the left thumb, 2 the right thumb
     */
    private int dragging;

    public RangeSeekbar(Context context) {
        this(context, null);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekbar, defStyle, 0);
        min = a.getFloat(R.styleable.RangeSeekbar_rsb_min, 1f);
        float max = a.getFloat(R.styleable.RangeSeekbar_rsb_max, 6f);
        float s = a.getFloat(R.styleable.RangeSeekbar_rsb_step, 0.5f);
        barColor = a.getColor(R.styleable.RangeSeekbar_rsb_bar_color, 0xFFDDDDDD);
        rangeColor = a.getColor(R.styleable.RangeSeekbar_rsb_range_color, 0xFF84CC61);
        thumbColor = a.getColor(R.styleable.RangeSeekbar_rsb_thumb_color, 0xFF84CC61);
        textColor = a.getColor(R.styleable.RangeSeekbar_rsb_text_color, 0xFF555555);
        textSize = a.getDimension(R.styleable.RangeSeekbar_rsb_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        a.recycle();
        // A step of zero or less becomes 1, so stepCount never divides by zero.
        step = s > 0 ? s : 1f;
        // With the defaults (6 - 1) / 0.5 gives 10 steps, 11 positions; a max off the step grid is
        // rounded, min 1, max 6.2, step 0.5 gives 10.4, so 10 and a top of 6.0; max at or below
        // min still gives 1 step.
        stepCount = Math.max(1, Math.round((max - min) / step));
        thumbRadius = dp(10);
        barHeight = dp(3);
        resetSelection();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 左边选中的值
     */
    public String getLeftSelected() {
        return format(leftIndex);
    }

    /**
     * 右边选中的值
     */
    public String getRightSelected() {
        return format(rightIndex);
    }

    /**
     * 重置为整个区间
     */
    public void resetSelection() {
        leftIndex = 0;
        rightIndex = stepCount;
        invalidate();
    }

    private float valueAt(int index) {
        return min + index * step;
    }

    private String format(int index) {
        // Index 5 with the defaults gives 1 + 2.5 = 3.5, written "3.5"; Locale.US keeps the dot as
        // decimal separator.
        return String.format(Locale.US, "%.1f", valueAt(index));
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(int index) {
        // With the bar from 20 to 620 and 10 steps, index 3 lies at 20 + 600 × 3 / 10 = 200.
        return barLeft() + (barRight() - barLeft()) * index / stepCount;
    }

    private int indexAt(float x) {
        float width = barRight() - barLeft();
        if (width <= 0) {
            return 0;
        }
        // Rounds to the nearest step: x 230 on that bar gives 210 / 600 × 10 = 3.5, rounded to 4;
        // touches beyond either end clamp to 0 or stepCount, and before layout (no width) the
        // answer is 0.
        int index = Math.round((x - barLeft()) / width * stepCount);
        return Math.max(0, Math.min(stepCount, index));
    }

    private float barY() {
        // The bar sits below the labels of the chosen values.
        return getPaddingTop() + textSize * 1.5f + thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the value labels above and the scale labels below, the thumb's diameter and a
        // 4dp margin.
        int wanted = (int) (getPaddingTop() + getPaddingBottom() + textSize * 3f + thumbRadius * 2 + dp(4));
        int height = MeasureSpec.getSize(heightMeasureSpec);
        MeasureSpecMode mode = MeasureSpecMode.getMode(heightMeasureSpec);
        // An exact height from the parent is used as given; only an unspecified or capped height
        // uses the wanted size.
        if (mode == MeasureSpecMode.UNSPECIFIED) {
            height = wanted;
        } else if (mode == MeasureSpecMode.AT_MOST) {
            height = Math.min(wanted, height);
        }
        int width = MeasureSpecMode.getMode(widthMeasureSpec) == MeasureSpecMode.UNSPECIFIED
                ? (int) dp(300) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = barY();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(barColor);
        canvas.drawRect(barLeft(), y - barHeight / 2, barRight(), y + barHeight / 2, paint);
        paint.setColor(rangeColor);
        canvas.drawRect(xOf(leftIndex), y - barHeight / 2, xOf(rightIndex), y + barHeight / 2, paint);

        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        for (int i = 0; i <= stepCount; i++) {
            float v = valueAt(i);
            // Only whole values are labelled, with a small tolerance for float error: 1 + 4 × 0.5
            // = 3.0 is written "3", while 3.5 is skipped.
            if (Math.abs(v - Math.round(v)) < 0.001f) {
                canvas.drawText(String.valueOf(Math.round(v)), xOf(i), y + thumbRadius + textSize * 1.2f, paint);
            }
        }
        drawThumb(canvas, leftIndex, y);
        drawThumb(canvas, rightIndex, y);
    }

    private void drawThumb(Canvas canvas, int index, float y) {
        float x = xOf(index);
        paint.setColor(thumbColor);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, thumbRadius / 2.5f, paint);
        paint.setColor(textColor);
        canvas.drawText(format(index), x, y - thumbRadius - textSize * 0.4f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The nearer thumb is taken; when both sit on the same step, the direction of the
                // touch decides.
                float dl = Math.abs(x - xOf(leftIndex));
                float dr = Math.abs(x - xOf(rightIndex));
                // When both thumbs share a step the distances are equal; a touch left of it takes
                // the left thumb and any other the right, so the pair can be pulled apart either
                // way. Both at 200, touch at 180: left thumb.
                if (dl < dr || (dl == dr && x < xOf(leftIndex))) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The chosen thumb jumps to the touch at once.
                moveThumb(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                // The release point sets the final step; a cancel keeps the last one reached.
                moveThumb(x);
                dragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        int index = indexAt(x);
        if (dragging == 1) {
            // A left thumb dragged past the right one stops on the right's step, and the right
            // likewise on the left's, so leftIndex never exceeds rightIndex.
            leftIndex = Math.min(index, rightIndex);
        } else if (dragging == 2) {
            rightIndex = Math.max(index, leftIndex);
        }
        invalidate();
    }
}
