package com.jalmeza.android.teacher.adapter.plans;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalmeza.android.teacher.base.BaseFragment;

import java.util.List;

/**
 * Pages of given fragments, titled in the same order. The screen builds a new adapter with new
 * fragments when it reloads; being a state adapter, the old fragments go and the new ones show.
 */
public class ClassPlansPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;
    private String[] titles;

    public ClassPlansPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
