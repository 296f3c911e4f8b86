package com.jalmeza.android.teacher.widget.timerecord;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the time-record and grade-plan screens: the app's
 * {@link com.jalmeza.android.teacher.widget.PagerSlidingTabStrip}, whose tabs there come from the
 * pager adapter's page titles. Layouts may give it the same pst_* attributes.
 */
public class PagerSlidingTabStrip extends com.jalmeza.android.teacher.widget.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
