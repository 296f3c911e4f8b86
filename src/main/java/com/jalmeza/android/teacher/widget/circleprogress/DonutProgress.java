/*
 * Draws a ring gauge centred in the padded area: an optional filled disc, the background ring, the
 * finished arc clockwise from twelve o'clock, and a rounded percentage. Progress is stored
 * unclamped above but drawn clamped to max, and max stays positive. The protected drawCircle flag
 * lets a subclass keep only the finished arc.
 */
package com.jalmeza.android.teacher.widget.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalmeza.android.teacher.R;

/**
 * 环形进度
 * <br>A full ring: the unfinished colour all round, the finished colour clockwise from the top
 * over the share progress/max, an optional filled centre (dp_inner_background_color) and the
 * percentage in the middle.
 */
public class DonutProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    private int progress;
    /**
     * Max is always above 0: the constructor raises it to at least 1, and setMax ignores
     * non-positive values.
     */
    private int max;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private final float strokeWidth;
    private final int innerBackgroundColor;
    private final int textColor;
    private final float textSize;
    /**
     * Whether the unfinished ring, the filled centre and the text are drawn.
     */
    protected boolean drawCircle = true;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress, defStyle, 0);
        max = Math.max(1, a.getInt(R.styleable.DonutProgress_dp_max, 100));
        progress = a.getInt(R.styleable.DonutProgress_dp_progress, 0);
        finishedStrokeColor = a.getColor(R.styleable.DonutProgress_dp_finished_color, 0xFF84CC61);
        unfinishedStrokeColor = a.getColor(R.styleable.DonutProgress_dp_unfinished_color, 0xFFE5E5E5);
        strokeWidth = a.getDimension(R.styleable.DonutProgress_dp_stroke_width,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        // The default of 0 means no fill; onDraw skips the disc for that value.
        innerBackgroundColor = a.getColor(R.styleable.DonutProgress_dp_inner_background_color, 0);
        textColor = a.getColor(R.styleable.DonutProgress_dp_text_color, 0xFF555555);
        textSize = a.getDimension(R.styleable.DonutProgress_dp_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        a.recycle();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
    }

    public void setProgress(int progress) {
        // Only the lower bound is enforced. A value above max is kept but drawn as a full ring and
        // 100%.
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller side is used so the ring stays round in a non-square view.
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The radius runs to the middle of the stroke, so the stroke's outer edge touches the
        // square. For example, size 100 and stroke 8 give radius 46 and an outer edge at 50.
        float radius = (size - strokeWidth) / 2f;
        rectF.set(cx - radius, cy - radius, cx + radius, cy + radius);

        if (drawCircle && innerBackgroundColor != 0) {
            fillPaint.setColor(innerBackgroundColor);
            // The disc stops at the inner edge of the stroke, so it does not paint under the ring.
            canvas.drawCircle(cx, cy, radius - strokeWidth / 2f, fillPaint);
        }
        if (drawCircle) {
            ringPaint.setColor(unfinishedStrokeColor);
            canvas.drawArc(rectF, 0, 360, false, ringPaint);
        }
        // For example, progress 30 of max 120 gives 90 degrees, and progress 200 of max 100 gives
        // the full 360.
        float sweep = Math.min(progress, max) / (float) max * 360f;
        if (sweep > 0) {
            ringPaint.setColor(finishedStrokeColor);
            // -90 degrees is twelve o'clock, because drawArc counts angles from three o'clock.
            canvas.drawArc(rectF, -90f, sweep, false, ringPaint);
        }
        if (drawCircle) {
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The percentage is rounded: 1 of 3 is 33.3, shown as 33; 2 of 3 is 66.7, shown as 67.
            int percent = Math.round(Math.min(progress, max) * 100f / max);
            canvas.drawText(percent + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }
}
