/*
 * Contract for a ViewPager page indicator: it receives the pager's page-change events, binds to a
 * pager, follows data changes, moves to a given page and forwards events to another listener.
 */
package com.jalmeza.android.teacher.widget.coverflow;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    //与viewpager绑定
    void setViewPager(ViewPager view);

    //与viewpager绑定，同时设置初始位置
    void setViewPager(ViewPager view, int initialPosition);

    //when viewpager is set
    void notifyDataSetChanged();

    //设置当前指示器指向某一页
    void setCurrentItem(int item);

    //设置viewpager改变事件
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
