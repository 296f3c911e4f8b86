/*
 * Moves a header view up as a list scrolls forward and back down as it scrolls back, clamped
 * between the minimum translation and 0. It also reports each new translation to an
 * OnScrollListenerY. Instances are made through the Builder. An optional attached listener
 * receives every scroll-state and scroll callback first. After that, the offset from
 * QuickReturnUtils.getScrollY is compared with the one saved on the previous onScroll call.
 */
package com.jalmeza.android.teacher.widget.quickreturn;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * A list scroll listener which translates a header view with the scrolling
 * of an {@link AbsListView} and reports the translation to an {@link OnScrollListenerY}.
 */
public class QuickReturnListViewOnScrollListener implements OnScrollListener {

    /**
     * Starts at 0, so the first onScroll treats the whole current offset as a fresh scroll.
     */
    private int mPrevScrollY = 0;
    /**
     * The header's current translation, built up from successive offset differences.
     */
    private int mHeaderDiffTotal = 0;
    private final View mHeader;
    /**
     * Lower bound of the translation. It should be negative, such as minus the header height; with
     * the Builder's default of 0 the header never moves.
     */
    private final int mMinHeaderTranslation;
    private OnScrollListenerY mOnScrollListenerY;
    private OnScrollListener attachedScrollListener;//附加的监听

    private QuickReturnListViewOnScrollListener(Builder builder) {
        this.mHeader = builder.mHeader;
        this.mMinHeaderTranslation = builder.mMinHeaderTranslation;
        this.mOnScrollListenerY = builder.mOnScrollListenerY;
        this.attachedScrollListener = builder.attachedScrollListener;
    }

    public interface OnScrollListenerY {
        /**
         * Receives the clamped translation whenever the scroll offset has changed, even if
         * clamping left the value the same.
         */
        void onScrollY(int t);

        void onPagerScroll();
    }

    public static class Builder {
        private View mHeader = null;
        private OnScrollListenerY mOnScrollListenerY = null;
        private int mMinHeaderTranslation = 0;
        private OnScrollListener attachedScrollListener;//附加的监听

        public Builder headerView(View header) {
            this.mHeader = header;
            return this;
        }

        public Builder minHeaderTranslation(int minHeaderTranslation) {
            this.mMinHeaderTranslation = minHeaderTranslation;
            return this;
        }

        public Builder onScrollListenerY(OnScrollListenerY onScrollListenerY) {
            this.mOnScrollListenerY = onScrollListenerY;
            return this;
        }

        public QuickReturnListViewOnScrollListener build() {
            return new QuickReturnListViewOnScrollListener(this);
        }

        /**
         * Replaces any earlier listener; only one is held.
         */
        public Builder addOnScrollListener(OnScrollListener onScrollListener) {
            this.attachedScrollListener = onScrollListener;
            return this;
        }

        public OnScrollListener getAttachedScrollListener() {
            return attachedScrollListener;
        }

        public void setAttachedScrollListener(OnScrollListener attachedScrollListener) {
            this.attachedScrollListener = attachedScrollListener;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (null != this.attachedScrollListener) {
            this.attachedScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView listview, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (null != this.attachedScrollListener) {
            this.attachedScrollListener.onScroll(listview, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        final int scrollY = QuickReturnUtils.getScrollY(listview);
        final int diff = mPrevScrollY - scrollY;
        // Example with minimum -120 and total -100: scrolling forward 50 gives max(-150, -120) =
        // -120, and scrolling back 30 then gives -90.
        if (diff != 0) {
            if (diff < 0) {

                // Scrolling up
                mHeaderDiffTotal = Math.max(mHeaderDiffTotal + diff, mMinHeaderTranslation);

            } else {

                // Scrolling down
                mHeaderDiffTotal = Math.min(Math.max(mHeaderDiffTotal + diff, mMinHeaderTranslation), 0);
            }

            if (mHeader != null) {
                mHeader.setTranslationY(mHeaderDiffTotal);
            }

            if (this.mOnScrollListenerY != null) {
                this.mOnScrollListenerY.onScrollY(mHeaderDiffTotal);
            }
        }

        // Saved on every call so each diff covers only the latest movement.
        mPrevScrollY = scrollY;
    }
}
