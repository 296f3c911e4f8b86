package com.jalmeza.android.teacher.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

/**
 * The category pages of the discover and schedule screens: one fragment per category, titled with
 * its name.
 */
public class DiscoversFragmentAdapter extends ViewPageFragmentAdapter {

    public DiscoversFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager) {
        super(fm, pageStrip, pager);
    }
}
