/*
 * Draws a horizontal progress bar in three passes: a background pill across the full width, a
 * filled pill up to the progress fraction, then the percentage label. The label's colour and side
 * depend on whether it fits inside the fill. setProgress clamps the value and invalidates. The
 * height comes from the text size and padding, and the width from the parent's measure spec.
 */
package com.jalmeza.android.teacher.widget.charts;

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
 * 横向进度条
 * <br>A rounded bar filled from the left by progress out of 100, with the percentage written at
 * the end of the filled part (inside it when there is room, after it otherwise).
 */
public class ProgressView extends View {

    private static final int MAX = 100;
    private int progress;
    private final int bgColor;
    private final int progressColor;
    private final int textColor;
    private final float textSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView, defStyle, 0);
        bgColor = a.getColor(R.styleable.ProgressView_pv_background_color, 0xFFEEEEEE);
        progressColor = a.getColor(R.styleable.ProgressView_pv_progress_color, 0xFF84CC61);
        textColor = a.getColor(R.styleable.ProgressView_pv_text_color, 0xFF555555);
        textSize = a.getDimension(R.styleable.ProgressView_pv_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        a.recycle();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 130 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is about 1.6 times the text size tall plus padding. For example, 11sp at density
        // 2 is a 22px text size, which gives a 35px bar.
        int wanted = (int) (textSize * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when padding leaves no area.
        if (right <= left || bottom <= top) {
            return;
        }
        // A corner radius of half the bar height gives semicircular ends.
        float r = (bottom - top) / 2f;
        paint.setColor(bgColor);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, r, r, paint);

        // The product is float, so there is no integer truncation. For example, with a 400px track
        // and progress 25, end = left + 100.
        float end = left + (right - left) * progress / MAX;
        if (progress > 0) {
            paint.setColor(progressColor);
            // The fill is at least 2r wide so a tiny progress still shows a whole rounded cap. For
            // example, 1% of 400px is 4px, which is widened to 30px on a 30px-high bar.
            rect.set(left, top, Math.max(end, left + 2 * r), bottom);
            canvas.drawRoundRect(rect, r, r, paint);
        }

        String text = progress + "%";
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean from the vertical
        // middle centres the text's glyph box on the bar.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        float pad = r / 2f;
        // The label goes inside the fill, in white and ending pad before end, only when the fill
        // is wider than the text plus a pad on each side. Otherwise it is drawn after the fill in
        // textColor.
        if (end - left >= textWidth + 2 * pad) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(text, end - pad - textWidth, baseline, paint);
        } else {
            paint.setColor(textColor);
            // Math.min pulls a label that would run past the track's right edge back so it ends at
            // that edge.
            canvas.drawText(text, Math.min(end + pad, right - textWidth), baseline, paint);
        }
    }
}
