/*
 * Moves a view vertically in step with a RecyclerView's scrolling, keeping its translation between
 * -maxScrollY and 0. Each onScrolled call gets an absolute scroll offset from getScrollYDistance,
 * compares it with the offset from the previous call, and adds the difference to a running total.
 * That total is clamped and applied as the view's translationY. The offset estimate assumes a
 * LinearLayoutManager, a header of the given height at position 0, and all later items as tall as
 * the first visible one.
 */
package com.jalmeza.android.teacher.widget.quickreturn;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 监听RecyclerView的滚动,并平移指定的view
 *
 */
public class ClassPlanRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 头部item的高度,手动设置
     */
    private int mHeaderItemHeight;
    /**
     * 要移动的view
     */
    private View mTranslationYView;
    /**
     * 上一次记录的高度
     */
    private int mPrevScrollY;

    private int mHeaderDiffTotal;

    private int maxScrollY;

    public ClassPlanRecyclerViewScrollListener(int maxScrollY, int mHeaderItemHeight, View mTranslationYView) {
        // Stored negated so it serves as the lower bound of the translation: passing 150 lets the
        // view move at most 150 px up.
        this.maxScrollY = -maxScrollY;
        this.mHeaderItemHeight = mHeaderItemHeight;
        this.mTranslationYView = mTranslationYView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int scrollYDistance = getScrollYDistance(recyclerView);
        int diff = mPrevScrollY - scrollYDistance;

        if (diff != 0) {
            // Only the lower bound is needed here, because adding a negative diff to a total that
            // is at most 0 cannot go above 0.
            if (diff < 0) {
                // Scrolling up
                mHeaderDiffTotal = Math.max(mHeaderDiffTotal + diff, maxScrollY);
            } else {
                // Scrolling down
                mHeaderDiffTotal = Math.min(Math.max(mHeaderDiffTotal + diff, maxScrollY), 0);
            }
            if (mTranslationYView != null) {
                mTranslationYView.setTranslationY(mHeaderDiffTotal);
            }
        }
        // Recorded even when nothing changed, so the next diff is measured from the latest offset.
        mPrevScrollY = scrollYDistance;

    }

    /**
     * 获取滚动的距离,一般用第一个滚动的,滚过的距离可以获取
     */
    public int getScrollYDistance(RecyclerView recycler) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisibleChildView.getHeight();
        // Example: position 3, item height 100, header 200, top -40 gives 2*100 + 200 + 40 = 440.
        return (position - 1) * itemHeight + this.mHeaderItemHeight - firstVisibleChildView.getTop();
    }
}
