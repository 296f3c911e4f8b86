/*
 * Lays an inflated top menu under a content child and lets a downward pull slide the content down
 * to show the menu. onInterceptTouchEvent claims a gesture only when the content cannot scroll up
 * and the finger has moved vertically past the touch slop. onTouchEvent then turns the finger's
 * travel into a translationY on the content, limited to between zero and mTotalDragDistance.
 * mTotalDragDistance starts at 70 dp and is replaced by the menu's measured height after each
 * global layout. When the finger lifts, only the drag state is cleared, so the content keeps its
 * last translation.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;

public class PullTopMenu extends ViewGroup {
    public static final int MAX_OFFSET_ANIMATION_DURATION = 700;

    /**
     * Chosen by ensureTarget as the last child that is not topMenuView; it stays null until the
     * layout has such a child, and measure and layout then skip all work.
     */
    private View mTarget; // the content that gets pulled down
    private int mTargetPaddingLeft;
    private int mTargetPaddingTop;
    private int mTargetPaddingRight;

    private int mTargetPaddingBottom;
    private int mTouchSlop;

    /**
     * Added to the content's top edge in onLayout; nothing in this class assigns it, so it stays
     * at its default of zero.
     */
    private int mCurrentOffsetTop;
    private int topMenuHeight;


    /**
     * Y position of the active pointer where the gesture began; onTouchEvent measures pull
     * distance from it, and a second finger shifts it so the content does not jump.
     */
    private float mInitialMotionY;
    private float mFromDragPercent;
    /**
     * Pull progress as a fraction of mTotalDragDistance; it is negative when the finger is above
     * its start and can go past 1, since only the applied translation is limited.
     */
    private float mCurrentDragPercent;
    private int mFrom;

    private boolean mIsBeingDragged;
    /**
     * Pointer id followed through the gesture, or INVALID_POINTER once it has ended.
     */
    private int mActivePointerId;
    /**
     * Full pull distance in pixels; the constructor sets it from DRAG_MAX_DISTANCE, and the layout
     * listener overwrites it with the menu height.
     */
    private int mTotalDragDistance;
    private boolean mRefreshing;
    private int mDragEnd;
    private static final int INVALID_POINTER = -1;
    /**
     * Share of finger travel that moves the content, so a 100 px swipe moves it 30 px.
     */
    private static final float DRAG_RATE = .3f;

    private static final int DRAG_MAX_DISTANCE = 70;
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
    private Interpolator mDecelerateInterpolator=new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
    private ViewGroup topMenuView;

    /**
     * Simple constructor to use when creating a PullTopMenu from code.
     */
    public PullTopMenu(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating PullTopMenu from XML.
     */
    public PullTopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mTotalDragDistance= DensityUtils.convertDpToPixel(context,DRAG_MAX_DISTANCE);
        // Inflated with no parent and added here, before any children from XML, so it takes index
        // 0 and is drawn beneath the content.
        topMenuView= (ViewGroup) LayoutInflater.from(context).inflate(R.layout.observer_top,null);
        addView(topMenuView);
        topMenuView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // the drag distance follows the measured height of the top menu
                topMenuHeight=topMenuView.findViewById(R.id.rl_observer_top).getHeight();
                mTotalDragDistance=topMenuHeight;
                GLogger.eSuper("pa","==22222=="+topMenuHeight);
            }
        });

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Dragging only starts from a content view already scrolled to its top; otherwise the
        // touch stays with the child.
        if (!isEnabled() || canChildScrollUp() || mRefreshing) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the drag flag and records where the first finger went
                // down.
                mActivePointerId= MotionEventCompat.getPointerId(ev, 0);
                mIsBeingDragged = false;
                final float initialMotionY = getMotionEventY(ev, mActivePointerId);
                if (initialMotionY == -1) {
                    return false;
                }
                mInitialMotionY = initialMotionY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER) {
                    return false;
                }

                final float y = getMotionEventY(ev, mActivePointerId);
                if (y == -1) {
                    return false;
                }
                // The absolute value lets an upward move past the slop also start a drag;
                // onTouchEvent then holds the content at zero translation.
                final float yDiff = Math.abs(y - mInitialMotionY);
                GLogger.eSuper("==yDiff==="+yDiff+"==mTouchSlop=="+mTouchSlop);
                if (yDiff > mTouchSlop && !mIsBeingDragged) {
                    mIsBeingDragged = true;
                }
                break;

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }

        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that reach here without an intercepted drag get the default ViewGroup handling.
        if(!mIsBeingDragged){
            return super.onTouchEvent(ev);
        }
        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                // Worked example with mTotalDragDistance 200: a 400 px pull gives 120, a fraction
                // of 0.6 and a 120 px translation; a 1000 px pull gives 300, a fraction of 1.5,
                // capped at 1, so the translation is 200.
                final float overScrollTop = (y - mInitialMotionY) * DRAG_RATE;
                mCurrentDragPercent = overScrollTop / mTotalDragDistance;
                GLogger.eSuper("**onTouchEvent**ACTION_MOVE**=="+"==mCurrentDragPercent=="+mCurrentDragPercent);
                // Dragging above the starting point returns the content to rest
                // instead of following the finger.
                if (mCurrentDragPercent < 0) {
                    float boundedDragPercent = Math.min(1f, Math.abs(mCurrentDragPercent));
                    mTarget.setTranslationY(0);
                    break;
                }
                float boundedDragPercent = Math.min(1f, Math.abs(mCurrentDragPercent));
                mTarget.setTranslationY(mTotalDragDistance * boundedDragPercent);
                break;
            }
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                // Moves the start point back so that (newY - mInitialMotionY) * DRAG_RATE equals
                // the current pull; with a fraction of 0.5 and a distance of 200, the start sits
                // about 333 px above the new finger.
                mInitialMotionY = MotionEventCompat.getY(ev, index)
                        - mCurrentDragPercent * mTotalDragDistance / DRAG_RATE;
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mActivePointerId == INVALID_POINTER) {
                    return false;
                }
                // The drag flag and pointer are cleared, but the translation is left where it was.
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
        }

        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ensureTarget();
        if (mTarget == null) {
            return;
        }
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();

        // The content and the menu share the padded area; only the content is offset, and its drag
        // movement comes from translationY, not from layout.
        mTarget.layout(childLeft, childTop + mCurrentOffsetTop, childLeft + childWidth,
                childTop + childHeight+mCurrentOffsetTop);
        topMenuView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

    }

    /**
     * Returns -1 when the pointer id has no index in this event; callers use that to ignore the
     * event.
     */
    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    private void ensureTarget() {
        if (mTarget == null && getChildCount() > 0) {
            // The loop does not stop at the first match, so with several non-menu children the
            // last one becomes the target; its padding is saved at that point.
            for (int i = 0; i < getChildCount(); i++) {
                GLogger.eSuper("===" + getChildCount());
                View child = getChildAt(i);
                if(child!=topMenuView){
                    mTarget = child;
                    mTargetPaddingBottom = mTarget.getPaddingBottom();
                    mTargetPaddingLeft = mTarget.getPaddingLeft();
                    mTargetPaddingRight = mTarget.getPaddingRight();
                    mTargetPaddingTop = mTarget.getPaddingTop();
                }
            }
        }
    }


    /**
     * @return Whether it is possible for the child view of this layout to
     * scroll up.
     */
    private boolean canChildScrollUp() {
        // Before Ice Cream Sandwich, a list counts as scrollable up when its first visible row is
        // past position 0 or the top row sits above the list's top padding; other views count when
        // scrollY is above zero.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return mTarget.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default ViewGroup measure fixes this view's own size; both children are then
        // measured to exactly the padded area, so the menu fills the same space as the content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        GLogger.eSuper("==onMeasure===");
        ensureTarget();
        if(mTarget==null){
            return;
        }
        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        mTarget.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        topMenuView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

}
