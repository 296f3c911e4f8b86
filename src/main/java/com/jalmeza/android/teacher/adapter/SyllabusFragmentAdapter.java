package com.jalmeza.android.teacher.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

/**
 * The course category pages of the syllabus data screen: one fragment per category, titled with
 * its name.
 */
public class SyllabusFragmentAdapter extends ViewPageFragmentAdapter {

    public SyllabusFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager) {
        super(fm, pageStrip, pager);
    }
}
