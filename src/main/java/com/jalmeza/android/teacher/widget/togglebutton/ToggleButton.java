/*
 * Keeps two pieces of state: toggleOn, which picks the track color and flips at once, and
 * knobFraction, which places the knob and slides toward 0 or 1. Taps, toggleOn and toggleOff all
 * go through setToggle, which sets the state, starts or skips the slide, redraws and then calls
 * the listener; onDraw only reads the two fields.
 */
package com.jalmeza.android.teacher.widget.togglebutton;

import android.animation.ValueAnimator;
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
 * 开关按钮
 * <br>A switch drawn as a rounded track (tb_on_color when on, tb_off_color when off) with a white
 * knob that slides to the right when on. A tap switches it; toggleOn and toggleOff set it from
 * code. Every switch, by tap or by code, is told to OnToggleChanged.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean toggleOn;
    /**
     * 0 puts the knob at the left end and 1 at the right; values in between occur only while a
     * slide runs.
     */
    private float knobFraction;
    private final int onColor;
    private final int offColor;
    private OnToggleChanged listener;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton, defStyle, 0);
        onColor = a.getColor(R.styleable.ToggleButton_tb_on_color, 0xFF84CC61);
        offColor = a.getColor(R.styleable.ToggleButton_tb_off_color, 0xFFDADADA);
        toggleOn = a.getBoolean(R.styleable.ToggleButton_tb_on, false);
        a.recycle();
        // The knob starts where the initial state puts it, with no slide.
        knobFraction = toggleOn ? 1f : 0f;
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setToggle(!toggleOn);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.listener = onToggleChanged;
    }

    public void toggleOn() {
        setToggle(true);
    }

    public void toggleOff() {
        setToggle(false);
    }

    private void setToggle(boolean on) {
        toggleOn = on;
        // A slide still running is cancelled so only one animator writes knobFraction; the new one
        // starts from the current fraction, so a quick second tap turns the knob back smoothly.
        if (animator != null) {
            animator.cancel();
        }
        // Before layout the view has no width, so the knob jumps to its end instead of sliding.
        if (getWidth() == 0) {
            knobFraction = on ? 1f : 0f;
        } else {
            animator = ValueAnimator.ofFloat(knobFraction, on ? 1f : 0f);
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    knobFraction = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
        invalidate();
        // The listener runs at once, before the slide ends, and also when on equals the previous
        // state.
        if (listener != null) {
            listener.onToggle(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // Asks for 50 by 30 dp; resolveSize lets an exact or smaller size from the parent win.
        setMeasuredDimension(resolveSize((int) (50 * dp), widthMeasureSpec), resolveSize((int) (30 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // A corner radius of half the height gives the track semicircular ends.
        float r = h / 2f;
        rect.set(left, top, left + w, top + h);
        paint.setColor(toggleOn ? onColor : offColor);
        canvas.drawRoundRect(rect, r, r, paint);
        float knobR = r - Math.max(2f, h / 15f);
        // The knob center travels from left + r to left + w - r: with w = 100 and h = 60 px, r =
        // 30, and knobFraction 0.5 puts it at left + 50, with radius 30 - 4 = 26 px.
        float cx = left + r + (w - 2 * r) * knobFraction;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, top + r, knobR, paint);
    }
}
