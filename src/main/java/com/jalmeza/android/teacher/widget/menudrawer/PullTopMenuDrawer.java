/*
 * One float, openFraction, holds the whole open state. offset() turns it into pixels, and both
 * onMeasure and onLayout read it, so every change goes through setOpenFraction, which clamps the
 * value and requests a new layout. onInterceptTouchEvent decides when a gesture is taken from the
 * children. startDrag records where the drag began, onTouchEvent turns later moves into a
 * fraction, and animateTo settles the drawer on release or on openMenu. animator is shared by both
 * paths, and any new animation or drag cancels the one in progress.
 */
package com.jalmeza.android.teacher.widget.menudrawer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * 顶部下拉菜单抽屉
 * <br>Holds two children from the layout: the menu (first) and the content (second). While the
 * menu is open it shows across the top, menuSize high (its own measured height until setMenuSize
 * says otherwise), and the content fills the rest below it; while closed the content fills the
 * whole drawer and the menu is hidden above it. Dragging the content down opens the menu when the
 * scrolling target (setmTarget; the content by default) is at its top, dragging up closes it
 * first; on release it settles open or closed, whichever is nearer. setTouchMode decides where a
 * drag may start: TOUCH_MODE_NONE nowhere, TOUCH_MODE_BEZEL near the top edge of the content,
 * TOUCH_MODE_FULLSCREEN anywhere.
 */
public class PullTopMenuDrawer extends ViewGroup {

    /**
     * Values accepted by setTouchMode; the default is TOUCH_MODE_BEZEL.
     */
    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_BEZEL = 1;
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    private static final int ANIMATION_DURATION = 250;

    private int touchMode = TOUCH_MODE_BEZEL;
    private View mTarget;
    /**
     * -1 means no fixed size: menuHeight then uses the menu's measured height, and onMeasure lets
     * the menu take up to the inner height.
     */
    private int menuSize = -1;
    /**
     * 0 closed, 1 open
     */
    private float openFraction;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int bezelSize;
    /**
     * Y of the gesture's start; startDrag moves it to the point where dragging began, so the
     * dragged distance is counted from there.
     */
    private float downY;
    /**
     * Fraction at the moment the drag began; each move adds the dragged distance to it.
     */
    private float dragStartFraction;
    private boolean dragging;

    public PullTopMenuDrawer(Context context) {
        this(context, null);
    }

    public PullTopMenuDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullTopMenuDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 24dp in pixels, e.g. 72 px at density 3.
        bezelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    /**
     * 设置决定能否下拉的滚动控件
     */
    public void setmTarget(View target) {
        this.mTarget = target;
    }

    /**
     * 设置菜单高度（像素）
     */
    public void setMenuSize(int menuSize) {
        this.menuSize = menuSize;
        requestLayout();
    }

    /**
     * 打开菜单
     */
    public void openMenu() {
        animateTo(1f);
    }

    private View getMenu() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int menuHeight() {
        if (menuSize >= 0) {
            return menuSize;
        }
        View menu = getMenu();
        return menu == null ? 0 : menu.getMeasuredHeight();
    }

    private int offset() {
        // Example: openFraction 0.5 with a 200 px menu gives 100, so the content sits 100 px lower
        // and the bottom half of the menu shows.
        return Math.round(openFraction * menuHeight());
    }

    private void animateTo(float fraction) {
        if (animator != null) {
            animator.cancel();
        }
        // With no width or no menu height there is nothing to animate over, so the fraction is set
        // directly.
        if (getWidth() == 0 || menuHeight() == 0) {
            // Not laid out yet: take the state at once.
            setOpenFraction(fraction);
            return;
        }
        // Starts from the current fraction, so a release halfway through a drag animates on from
        // where the finger stopped.
        animator = ValueAnimator.ofFloat(openFraction, fraction);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOpenFraction(float fraction) {
        // Clamping stops a drag past either end from lifting the content above the top or from
        // pushing it lower than the menu height. A layout pass is needed, not only a redraw,
        // because the offset changes both positions and the content height.
        openFraction = Math.max(0f, Math.min(1f, fraction));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        View menu = getMenu();
        if (menu != null) {
            int menuSpec = menuSize >= 0
                    ? MeasureSpec.makeMeasureSpec(menuSize, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            menu.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), menuSpec);
        }
        View content = getContent();
        if (content != null) {
            // The content shrinks by the offset so its bottom stays at the drawer's bottom, e.g.
            // inner height 1000 with offset 200 measures the content at 800.
            int contentHeight = Math.max(0, innerHeight - offset());
            content.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int offset = offset();
        View menu = getMenu();
        if (menu != null) {
            // When closed the menu ends exactly at the top edge, and when fully open it starts
            // there.
            int menuTop = top + offset - menuHeight();
            menu.layout(left, menuTop, left + menu.getMeasuredWidth(), menuTop + menu.getMeasuredHeight());
            // A closed menu is hidden rather than drawn above the content.
            menu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        View content = getContent();
        if (content != null) {
            content.layout(left, top + offset, left + content.getMeasuredWidth(), top + offset + content.getMeasuredHeight());
        }
    }

    private boolean canTargetScrollUp() {
        View target = mTarget != null ? mTarget : getContent();
        // canScrollVertically(-1) is true while the target can still scroll toward its top, that
        // is, while it is not at its top.
        return target != null && target.canScrollVertically(-1);
    }

    private boolean mayStartAt(float y) {
        if (touchMode == TOUCH_MODE_NONE || menuHeight() == 0) {
            return false;
        }
        // The bezel is measured from the content's current top, e.g. top padding 0, offset 200 and
        // a 72 px bezel allow starts at y up to 272.
        return touchMode == TOUCH_MODE_FULLSCREEN || y <= getPaddingTop() + offset() + bezelSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The check uses the gesture's starting point, not the current finger position.
                if (!dragging && mayStartAt(downY)) {
                    float dy = ev.getY() - downY;
                    // Opening waits until the target is at its top, so the target keeps its own
                    // scroll; closing does not check the target.
                    boolean opening = dy > touchSlop && openFraction < 1f && !canTargetScrollUp();
                    boolean closing = dy < -touchSlop && openFraction > 0f;
                    if (opening || closing) {
                        startDrag(ev.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture into onTouchEvent, and the children receive
        // a cancel.
        return dragging;
    }

    private void startDrag(float y) {
        if (animator != null) {
            animator.cancel();
        }
        dragging = true;
        downY = y;
        dragStartFraction = openFraction;
        if (getParent() != null) {
            // Stops an ancestor from taking over the gesture once the drag has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Accepting DOWN only where a drag may start is what makes the later moves of this
                // gesture arrive here.
                return mayStartAt(downY);
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (mayStartAt(downY) && Math.abs(ev.getY() - downY) > touchSlop) {
                        startDrag(ev.getY());
                    }
                    return true;
                }
                // Example: a drag that began at 0 with a 200 px menu and moved 50 px down gives
                // 0.25.
                setOpenFraction(dragStartFraction + (ev.getY() - downY) / menuHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles on whichever end is nearer; exactly 0.5 opens.
                    animateTo(openFraction >= 0.5f ? 1f : 0f);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
