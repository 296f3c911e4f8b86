/*
 * Lays out children in wrapping rows. onMeasure walks the visible children to find the rows and
 * the size they need; onLayout repeats the same walk with the final width to place them. Both
 * passes must keep the same wrapping rule. Spacing comes from attributes, falling back to
 * defaultSpacing. The LayoutParams overrides give every child MarginLayoutParams, which the casts
 * in both passes need.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalmeza.android.teacher.R;

/**
 * 流式布局
 * <br>Places its children left to right and starts a new row when the next child would pass the
 * right edge. Children keep their margins; fl_horizontal_spacing and fl_vertical_spacing add gaps
 * between neighbours and between rows. Its height is the sum of its rows.
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_fl_horizontal_spacing, defaultSpacing());
        verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_fl_vertical_spacing, defaultSpacing());
        a.recycle();
    }

    /**
     * Gap used when the layout gives none.
     */
    protected int defaultSpacing() {
        // This is called from the constructor, so an override runs before the subclass's own
        // fields are set and must not depend on them.
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no right edge, so every child stays on one row.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        // rowEmpty keeps the first child of a row from taking spacing or forcing a wrap. A child
        // wider than the row therefore sits alone on its own row, and no empty row is left.
        boolean rowEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's spec with nothing used yet, less padding
            // and its margins. A single child may therefore be as wide as the whole content area.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example: spacing 6, 100px children, right edge 300. The second child starts at 106.
            // The third would end at 312 > 300, so it moves to a new row at the left padding.
            int start = rowEmpty ? x : x + horizontalSpacing;
            if (!rowEmpty && start + cw > maxRight) {
                // 换行
                y += rowHeight + verticalSpacing;
                x = getPaddingLeft();
                start = x;
                rowHeight = 0;
            }
            x = start + cw;
            rowHeight = Math.max(rowHeight, ch);
            // usedWidth is the farthest right edge of any row, which gives the wrap-content width.
            usedWidth = Math.max(usedWidth, x);
            rowEmpty = false;
        }
        int height = y + rowHeight + getPaddingBottom();
        int width = usedWidth + getPaddingRight();
        // resolveSize keeps the wanted size within an AT_MOST limit and gives way to an EXACTLY
        // size.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping here uses the width actually assigned, not the measure spec.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int start = rowEmpty ? x : x + horizontalSpacing;
            if (!rowEmpty && start + cw > maxRight) {
                y += rowHeight + verticalSpacing;
                x = getPaddingLeft();
                start = x;
                rowHeight = 0;
            }
            // Margins were already counted in cw; here the left and top margins offset the child
            // inside its slot.
            int left = start + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x = start + cw;
            rowHeight = Math.max(rowHeight, ch);
            rowEmpty = false;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params are rejected, so addView converts them through generateLayoutParams(p), and
        // the MarginLayoutParams casts hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Plain params keep their width and height and get zero margins.
        return new MarginLayoutParams(p);
    }
}
