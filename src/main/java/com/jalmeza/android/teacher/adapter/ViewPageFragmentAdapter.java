package com.jalmeza.android.teacher.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Fragment pages for a ViewPager with a tab strip above it. The adapter sets itself on the pager and
 * binds the strip, whose tabs are the pages' titles. Each page's fragment is made from its
 * ViewPageInfo (class and arguments). Changing the pages (removeAll, addAllTab, or addTab followed
 * by notifyDataSetChanged) makes every page's fragment anew, so new arguments always reach the
 * fragments shown.
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    private final ArrayList<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();
    private Fragment mCurrentFragment;

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager) {
        super(fm);
        mContext = pager.getContext();
        pager.setAdapter(this);
        pageStrip.setViewPager(pager);
    }

    /**
     * Adds a page at the end. The caller calls notifyDataSetChanged once all pages are added.
     */
    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        mTabs.add(new ViewPageInfo(title, tag, clss, args));
    }

    public void addAllTab(ArrayList<ViewPageInfo> tabs) {
        mTabs.addAll(tabs);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mTabs.clear();
        mCurrentFragment = null;
        notifyDataSetChanged();
    }

    /**
     * The fragment of the page the pager shows; null until the pager has shown one.
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    /**
     * A new fragment of the page's class with the page's arguments.
     */
    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = mTabs.get(position);
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    /**
     * Every page counts as changed, so a change of pages never keeps a fragment of the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (Fragment) object;
    }
}
