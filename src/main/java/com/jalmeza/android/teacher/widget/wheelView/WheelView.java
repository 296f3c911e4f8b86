/*
 * Holds the wheel's position as currentItem plus scrollOffset, a pixel shift of at most half an
 * item either way. Every movement goes through scrollBy: touch moves feed it finger distances, and
 * after release settle runs an animator that feeds it the rest in steps. scrollBy moves
 * currentItem through changeCurrentItem, which is the only place that notifies listeners. onDraw
 * renders the rows around currentItem, shifted by scrollOffset.
 */
package com.jalmeza.android.teacher.widget.wheelView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.wheelView.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器
 * <br>Shows wv_visible_items items of its adapter (5 by default) in a column, the chosen one in the
 * middle between two lines. Dragging turns the wheel: each time an item passes the middle it
 * becomes the chosen one and the changing listeners hear (old index, new index); a fling keeps it
 * turning, and on release it settles with an item exactly in the middle. It starts on index 0 and
 * stops at the first and last items.
 */
public class WheelView extends View {

    /**
     * Release speed in pixels per second times this gives the extra travel of a fling: 2000 px/s
     * gives 500 px.
     */
    private static final float FLING_FACTOR = 0.25f;
    private static final int SETTLE_DURATION = 250;

    private WheelAdapter adapter;
    /**
     * Index into the adapter, kept between 0 and count - 1 while the adapter has items.
     */
    private int currentItem;
    /**
     * how far, in pixels, the column has moved past the current item (positive: toward the next)
     */
    private float scrollOffset;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * which field of a date or time the wheel picks (1 hour, 2 minute, 3 year, 4 month, 5 day)
     */
    private int typeFlag;

    private final int visibleItems;
    private final float textSize;
    private final int textColor;
    private final int selectedTextColor;
    private final int lineColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private VelocityTracker velocityTracker;
    private float lastY;
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView, defStyle, 0);
        // The value read here is made odd further down: 4 becomes 5, and 0 becomes 1.
        int visible = a.getInt(R.styleable.WheelView_wv_visible_items, 5);
        textSize = a.getDimension(R.styleable.WheelView_wv_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        textColor = a.getColor(R.styleable.WheelView_wv_text_color, 0xFF999999);
        selectedTextColor = a.getColor(R.styleable.WheelView_wv_selected_text_color, 0xFF333333);
        lineColor = a.getColor(R.styleable.WheelView_wv_line_color, 0xFFDDDDDD);
        a.recycle();
        // An odd count keeps the chosen item in the middle.
        visibleItems = Math.max(1, visible % 2 == 0 ? visible + 1 : visible);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the items. The chosen index is kept when the new items still have it; otherwise the
     * last item becomes the chosen one and the listeners hear of it.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A settle still running would go on moving the new items, so it is stopped and the offset
        // cleared. With item 10 chosen and 6 new items, item 5 becomes current and listeners hear
        // (10, 5); an empty adapter leaves the index as it was.
        stopSettling();
        scrollOffset = 0;
        int count = itemsCount();
        if (count > 0 && currentItem > count - 1) {
            changeCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setTypeFlag(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        if (getHeight() > 0) {
            // The content height is split evenly over the visible rows; before layout, 2.2 text
            // sizes per row matches what onMeasure asks for.
            return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) visibleItems;
        }
        return textSize * 2.2f;
    }

    private void changeCurrentItem(int item) {
        int old = currentItem;
        currentItem = item;
        if (old != item) {
            // Going over a copy lets a listener add listeners during its callback without breaking
            // the loop.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, item);
            }
        }
    }

    /**
     * Moves the column by distance pixels (positive toward later items), changing the chosen item
     * as items pass the middle, and stopping at the ends.
     */
    private void scrollBy(float distance) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        scrollOffset += distance;
        // Each pass moves one item per item height crossed. Example: h = 100, offset 0, distance
        // 260: the offset becomes 160 and then -40, so currentItem rises by two.
        while (scrollOffset > h / 2 && currentItem < count - 1) {
            scrollOffset -= h;
            changeCurrentItem(currentItem + 1);
        }
        while (scrollOffset < -h / 2 && currentItem > 0) {
            scrollOffset += h;
            changeCurrentItem(currentItem - 1);
        }
        // The column cannot move past an end item, so overshoot there is dropped.
        if (currentItem == count - 1 && scrollOffset > 0) {
            scrollOffset = 0;
        }
        if (currentItem == 0 && scrollOffset < 0) {
            scrollOffset = 0;
        }
        invalidate();
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /**
     * Turns the wheel on by about distance pixels and stops with an item in the middle.
     */
    private void settle(float distance) {
        float h = itemHeight();
        // Rounds the landing point to a whole item and moves by what is left. Example: h = 100,
        // offset 30, distance 260 gives round(2.9) × 100 - 30 = 270; distance 0 just snaps to the
        // nearest item.
        float total = Math.round((scrollOffset + distance) / h) * h - scrollOffset;
        if (total == 0f) {
            scrollOffset = 0;
            invalidate();
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(0f, total);
        // 250 ms plus 40 ms per whole item, at most 1 s: 270 px with h = 100 takes 330 ms.
        settleAnimator.setDuration(Math.min(1000, SETTLE_DURATION + (long) (Math.abs(total) / h) * 40));
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The animated value is a running total, while scrollBy takes a step, so only the
            // change since the last update is passed on.
            private float applied;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollBy(value - applied);
                applied = value;
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears any offset under half an item left at the end, so an item rests exactly
                // in the middle.
                if (Math.abs(scrollOffset) < itemHeight() / 2) {
                    scrollOffset = 0;
                    invalidate();
                }
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel returns false and takes no part in the gesture.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive distance and turns toward later items.
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollBy(lastY - event.getY());
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // An upward fling has a negative y velocity, so it is negated into travel toward
                // later items; a cancelled gesture gets no fling and only snaps.
                settle(event.getActionMasked() == MotionEvent.ACTION_UP ? -velocity * FLING_FACTOR : 0f);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float maxText = 0;
        for (int i = 0; i < itemsCount(); i++) {
            String item = adapter.getItem(i);
            if (item != null) {
                maxText = Math.max(maxText, paint.measureText(item));
            }
        }
        // The width fits the widest item plus one text size on each side; the height allows 2.2
        // text sizes per visible row.
        int width = (int) (maxText + textSize * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (textSize * 2.2f * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        paint.setColor(lineColor);
        paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        canvas.drawLine(getPaddingLeft(), centerY - h / 2, getWidth() - getPaddingRight(), centerY - h / 2, paint);
        canvas.drawLine(getPaddingLeft(), centerY + h / 2, getWidth() - getPaddingRight(), centerY + h / 2, paint);

        int half = visibleItems / 2;
        // One extra row above and below is drawn so items sliding in at the edges show; indexes
        // outside the list give null from the shown adapters and are skipped.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = currentItem + i;
            String item = adapter == null ? null : adapter.getItem(index);
            if (item == null) {
                continue;
            }
            float y = centerY + i * h - scrollOffset;
            // 0 in the middle and 1 at half + 1 rows away: with 5 visible rows, a row two items
            // off gets 2/3 and is drawn at 83% size with alpha about 136.
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * (half + 1)));
            paint.setTextSize(textSize * (1f - 0.25f * distance));
            // The current item is highlighted only while it is within half an item of the middle.
            paint.setColor(i == 0 && Math.abs(scrollOffset) < h / 2 ? selectedTextColor : textColor);
            // Alpha is set after the color because setColor replaces it.
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(item, centerX, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        paint.setAlpha(255);
    }
}
