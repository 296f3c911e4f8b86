package com.jalmeza.android.teacher.widget.scroll;

import android.view.View;
import android.widget.ScrollView;

import com.jalmeza.android.teacher.utils.GLogger;

/**
 * A {@link com.jalmeza.android.teacher.widget.scroll.NotifyingScrollView.OnScrollChangedListener}
 * which logs each scroll change of the {@link android.widget.ScrollView} and translates the header by it.
 */
public class ScrollViewOnScrollChangedListener implements NotifyingScrollView.OnScrollChangedListener {


    private int mHeaderDiffTotal = 0;
    private int mDat=0;
    private final View mHeader;
    private final int mMinHeaderTranslation;

    private ScrollViewOnScrollChangedListener(Builder builder) {
        this.mHeader = builder.mHeader;
        this.mMinHeaderTranslation = builder.mMinHeaderTranslation;
    }

    public static class Builder {
        private View mHeader = null;
        private int mMinHeaderTranslation = 0;

        public Builder header(View header) {
            this.mHeader = header;
            return this;
        }

        public Builder minHeaderTranslation(int minHeaderTranslation) {
            this.mMinHeaderTranslation = minHeaderTranslation;
            return this;
        }

        public ScrollViewOnScrollChangedListener build() {
            return new ScrollViewOnScrollChangedListener(this);
        }
    }

    @Override
    public void onScrollChanged(ScrollView who,
      int l, int t, int oldl, int oldt) {
        // Logs the old and new vertical offsets for every change.
        GLogger.eSuper("===oldt==="+oldt+"=t=="+t);
        // Negative when the view scrolled down. Scrolling from 100 to 130 gives -30, so the header
        // is moved 30 further up, kept between the minimum translation and 0.
        int diff = oldt -t;
        mHeaderDiffTotal = Math.min(Math.max(mHeaderDiffTotal + diff, mMinHeaderTranslation), 0);
        if (mHeader != null) {
            mHeader.setTranslationY(mHeaderDiffTotal);
        }
    }


}
