/*
 * getItemOffsets reserves height pixels below each row, and onDraw paints a grey rect in exactly
 * that space. Both ask hasDivider, so the gap and its fill always match.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 教案卡片之间的分隔
 * <br>Leaves a 10dp grey gap below every card. The plan lists start with a header row at adapter
 * position 0, which gets no gap; lists without that header pass noHeader = true, and then every
 * row gets one.
 */
public class ClassPlanDivider extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFF2F2F2;
    private final int height;
    private final boolean noHeader;
    private final Paint paint = new Paint();

    public ClassPlanDivider(Context context) {
        this(context, false);
    }

    public ClassPlanDivider(Context context, boolean noHeader) {
        this.noHeader = noHeader;
        this.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        paint.setColor(DIVIDER_COLOR);
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        // NO_POSITION means the view is not bound to an adapter row, for example while it is being
        // removed, so it gets no gap.
        return position != RecyclerView.NO_POSITION && (noHeader || position > 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent, view) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Horizontal padding is kept clear. ItemDecoration.onDraw runs before the rows are drawn,
        // so the grey stays behind them.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The gap starts below the bottom margin and follows translationY, so it moves with a
            // row during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
