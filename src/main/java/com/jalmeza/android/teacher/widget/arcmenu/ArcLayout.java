/*
 * Positions the children that are not GONE on an arc around a centre point near the bottom edge.
 * onMeasure measures every child with no limit and sizes the view from the radius and the largest
 * child. onLayout reuses that largest-child size to place the centre, then spreads the visible
 * children at equal angle steps. Angles follow screen coordinates, where y grows downward, so the
 * sine is negative between 180 and 360 degrees and those points lie above the centre.
 */
package com.jalmeza.android.teacher.widget.arcmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.jalmeza.android.teacher.R;

/**
 * 弧形菜单
 * <br>Lays its children out evenly along an arc of radius arc_radius around the middle of its
 * bottom edge, from arc_from_degrees to arc_to_degrees (screen angles: 180 left, 270 straight up,
 * 360 right; by default the upper half circle). Each child is centred on its point of the arc.
 * The layout is as wide as the arc and as high as its upper half, plus the children's size.
 */
public class ArcLayout extends ViewGroup {

    private final int radius;
    private final float fromDegrees;
    private final float toDegrees;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcLayout, defStyle, 0);
        // When arc_radius is not set, the radius falls back to 110dp converted to pixels for the
        // current display density.
        radius = a.getDimensionPixelSize(R.styleable.ArcLayout_arc_radius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics()));
        fromDegrees = a.getFloat(R.styleable.ArcLayout_arc_from_degrees, 180f);
        toDegrees = a.getFloat(R.styleable.ArcLayout_arc_to_degrees, 360f);
        a.recycle();
    }

    /**
     * Returns the largest measured width or height over the visible children, or 0 when there are
     * none. Measured sizes are only valid after a measure pass, so onLayout depends on onMeasure
     * having run first.
     */
    private int maxChildSize() {
        int size = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                size = Math.max(size, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
            }
        }
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured UNSPECIFIED so each takes its own preferred size; the arc, not the
        // parent, decides where they go.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int childSize = maxChildSize();
        // The arc spans two radii, and half a child overhangs at each end. For example, a radius
        // of 300px and a largest child of 100px give 700px plus padding.
        int width = getPaddingLeft() + getPaddingRight() + radius * 2 + childSize;
        // Only one radius is counted because the default angles use just the upper half circle;
        // half a child sticks out above the top point and half below the end points.
        int height = getPaddingTop() + getPaddingBottom() + radius + childSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childSize = maxChildSize();
        // r - l is the view's own width in parent coordinates, so cx is the horizontal middle of
        // the padded content area.
        float cx = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight()) / 2f;
        // The centre is lifted half a child above the bottom padding, so children at 180 and 360
        // degrees, which sit level with cy, still fit inside the view.
        float cy = (b - t) - getPaddingBottom() - childSize / 2f;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                count++;
            }
        }
        // Example: five visible children from 180 to 360 degrees give a step of 45, placing them
        // at 180, 225, 270, 315 and 360. A single child gets step 0 and is put at the midpoint
        // angle, 270 by default, straight up.
        float perDegrees = count > 1 ? (toDegrees - fromDegrees) / (count - 1) : 0f;
        float degrees = count > 1 ? fromDegrees : (fromDegrees + toDegrees) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            double rad = Math.toRadians(degrees);
            // At 270 degrees the cosine is 0 and the sine is -1, so that child lands exactly
            // radius pixels above the centre.
            int x = Math.round((float) (cx + radius * Math.cos(rad)));
            int y = Math.round((float) (cy + radius * Math.sin(rad)));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The child is centred on (x, y) using integer halves. The right and bottom edges are
            // computed as left + w and top + h so odd sizes keep their full width and height.
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
            degrees += perDegrees;
        }
    }
}
