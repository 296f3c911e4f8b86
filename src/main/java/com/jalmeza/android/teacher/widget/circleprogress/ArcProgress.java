/*
 * Draws an arc gauge whose painted value, shownProgress, trails the target progress. setProgress
 * clamps the target, cancels any running animator and starts a new decelerating animation from 0.
 * Each frame updates shownProgress, forwards the frame to the optional outside listener and
 * invalidates. onDraw fits a square into the padded area and draws the background arc, the
 * finished sweep for shownProgress, the centre label and the optional bottom label. Colours and
 * the bottom text can change at runtime; sizes, max and the angle are fixed at construction.
 */
package com.jalmeza.android.teacher.widget.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.jalmeza.android.teacher.R;

/**
 * 圆弧进度
 * <br>An open arc (ap_arc_angle degrees, 270 by default, gap at the bottom): the unfinished colour
 * along all of it and the finished colour over the share progress/max, the percentage in the
 * middle and the bottom text in the gap. setProgress animates the arc from 0 to the new value
 * with an Integer-valued animator, and the listener of setAnimatorUpdateListener hears every
 * step, so a label can count along.
 */
public class ArcProgress extends View {

    /**
     * Length of each progress animation in milliseconds.
     */
    private static final int ANIMATION_DURATION = 1000;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    private int progress;
    /**
     * shownProgress is what onDraw paints, while progress is the target. It starts equal to
     * progress so a value set in XML shows without animating.
     */
    private int shownProgress;
    private final int max;
    private final float arcAngle;
    private final float strokeWidth;
    private int finishedStrokeColor;
    private final int unfinishedStrokeColor;
    private int textColor;
    private final float textSize;
    private String bottomText;
    private final float bottomTextSize;

    private ValueAnimator progressAnimator;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyle, 0);
        // Max is raised to at least 1 so the division in onDraw can never be by zero.
        max = Math.max(1, a.getInt(R.styleable.ArcProgress_ap_max, 100));
        arcAngle = a.getFloat(R.styleable.ArcProgress_ap_arc_angle, 270f);
        strokeWidth = a.getDimension(R.styleable.ArcProgress_ap_stroke_width, dp(4));
        finishedStrokeColor = a.getColor(R.styleable.ArcProgress_ap_finished_color, 0xFF84CC61);
        unfinishedStrokeColor = a.getColor(R.styleable.ArcProgress_ap_unfinished_color, 0xFFE5E5E5);
        textColor = a.getColor(R.styleable.ArcProgress_ap_text_color, 0xFF84CC61);
        textSize = a.getDimension(R.styleable.ArcProgress_ap_text_size, sp(18));
        bottomText = a.getString(R.styleable.ArcProgress_ap_bottom_text);
        bottomTextSize = a.getDimension(R.styleable.ArcProgress_ap_bottom_text_size, sp(12));
        // Unlike setProgress, the XML value is read without clamping to 0..max.
        progress = a.getInt(R.styleable.ArcProgress_ap_progress, 0);
        a.recycle();
        shownProgress = progress;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /**
     * 设置进度（0到max），带动画
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        if (progressAnimator != null) {
            // A running animator is cancelled first so two animations never both write
            // shownProgress.
            progressAnimator.cancel();
        }
        // The animation always starts at 0, so every call replays the whole sweep, even when the
        // new value is close to the old one.
        progressAnimator = ValueAnimator.ofInt(0, this.progress);
        progressAnimator.setDuration(ANIMATION_DURATION);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast holds because the animator was built with ofInt.
                shownProgress = (Integer) animation.getAnimatedValue();
                if (animatorUpdateListener != null) {
                    // The outside listener gets the same animation object, so it can read the same
                    // animated value to count a label along.
                    animatorUpdateListener.onAnimationUpdate(animation);
                }
                invalidate();
            }
        });
        progressAnimator.start();
    }

    public void setAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        this.animatorUpdateListener = animatorUpdateListener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the side of the largest square that fits in the padded content area.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The square is centred in the content area and then inset by half the stroke so the
        // stroke stays inside it. For example, with 200x300 content and a 10px stroke, size is
        // 200, the top is pushed down 50 + 5, and the oval is 190px across.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + strokeWidth / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + strokeWidth / 2f;
        rectF.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        // drawArc measures angles clockwise from three o'clock, and 270 is straight up. With the
        // default 270-degree arc the start is 135 (lower left) and the sweep ends at 405, which is
        // 45 (lower right), leaving the gap centred at the bottom.
        float startAngle = 270f - arcAngle / 2f;
        arcPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(rectF, startAngle, arcAngle, false, arcPaint);
        // For example, shownProgress 50 of max 100 on a 270-degree arc gives a 135-degree sweep,
        // reaching straight up.
        float finishedSweep = shownProgress / (float) max * arcAngle;
        if (finishedSweep > 0) {
            arcPaint.setColor(finishedStrokeColor);
            canvas.drawArc(rectF, startAngle, finishedSweep, false, arcPaint);
        }

        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        float cx = rectF.centerX();
        float cy = rectF.centerY();
        // The label is the raw shownProgress value followed by a percent sign. It is centred
        // vertically on the oval's centre by the ascent and descent offset.
        canvas.drawText(shownProgress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);

        if (bottomText != null && bottomText.length() > 0) {
            textPaint.setTextSize(bottomTextSize);
            // The bottom text sits in the gap of the arc, on the level of the arc's two ends.
            double halfGap = Math.toRadians((360f - arcAngle) / 2f);
            // The arc's ends lie halfGap degrees either side of straight down, so they sit
            // r·cos(halfGap) below the centre. For example, a 270-degree arc gives halfGap 45;
            // with r = 95 that is about 67px.
            float gapY = cy + (float) (rectF.height() / 2f * Math.cos(halfGap));
            canvas.drawText(bottomText, cx, gapY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }
}
