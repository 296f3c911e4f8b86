/*
 * Pairs each critical-period category with its icon drawable: a list header looks up the constant
 * whose getDes() equals the category name, then shows getResource().
 */
package com.jalmeza.android.teacher.ui;

import com.jalmeza.android.teacher.R;

/**
 * 关键期分类与其图标：des 为服务器返回的分类名称(category_name)，列表头部按它找图标
 */
public enum CriticalListEnum {

    /**
     * Each of the five names and drawables appears only once, so a lookup by name finds at most
     * one icon.
     */
    LANGUAGE("语言", R.drawable.icon_critical_language),
    SENSE("感官", R.drawable.icon_critical_sense),
    MOVEMENT("动作", R.drawable.icon_critical_movement),
    ORDER("秩序", R.drawable.icon_critical_order),
    SOCIAL("社会规范", R.drawable.icon_critical_social);

    private final String des; // 分类名称
    private final int resource; // 图标资源id

    CriticalListEnum(String des, int resource) {
        this.des = des;
        this.resource = resource;
    }

    public String getDes() {
        return des;
    }

    public int getResource() {
        return resource;
    }
}
