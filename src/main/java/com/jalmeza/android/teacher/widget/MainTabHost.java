package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 主界面的底部标签
 * <br>The main screen's tab host (id android:id/tabhost). Switching tabs, showing each tab's
 * fragment and telling the OnTabChangeListener are FragmentTabHost's own.
 */
public class MainTabHost extends FragmentTabHost {

    public MainTabHost(Context context) {
        super(context);
    }

    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
