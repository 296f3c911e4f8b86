package com.jalmeza.android.teacher.ui;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.fragment.MyInfoFragment;
import com.jalmeza.android.teacher.fragment.PlansFragment;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;

/**
 * 主界面底部标签：resName 为标签文字，也是标签的 tag(onTabChanged 收到的 tabId)
 * <br>HOME has no fragment: its content is the home view already in the layout; the other tabs
 * show their fragment in the tab host's content container.
 */
public enum MainTab {

    HOME(R.string.main_tab_home, null),
    PLANS(R.string.main_tab_plans, PlansFragment.class),
    TOOLS(R.string.tools, ToolsFragment.class),
    ME(R.string.myinfo, MyInfoFragment.class);

    private final int resName; // 标签文字资源id
    private final Class<?> clz; // 标签页的fragment

    MainTab(int resName, Class<?> clz) {
        this.resName = resName;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public Class<?> getClz() {
        return clz;
    }
}
