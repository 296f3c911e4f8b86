/*
 * Maps each of five categories to a display name, a drawable for the card head and a color for its
 * text. getResource and getColor return resource ids, not pixel colors, so a caller must resolve
 * the color through the app's resources before applying it.
 */
package com.jalmeza.android.teacher.ui.student;

import com.jalmeza.android.teacher.R;

/**
 * 幼儿关键期卡片的配色：des 为分类名称(category_name)，resource 为卡片头部背景，color 为卡片上的文字颜色。
 * Uses the same category names as CriticalListEnum.
 */
public enum CriticalStudentEnum {

    /**
     * values() returns the five constants in this declaration order, and each constant's ordinal
     * follows it.
     */
    LANGUAGE("语言", R.drawable.critical_head_blue, R.color.common_system_defbluedark_color),
    SENSE("感官", R.drawable.critical_head_yellow, R.color.common_system_defyellow_color),
    MOVEMENT("动作", R.drawable.critical_head_red, R.color.common_system_defred_color),
    ORDER("秩序", R.drawable.critical_head_purple, R.color.common_system_defpurple_color),
    SOCIAL("社会规范", R.drawable.critical_head_greendark, R.color.common_system_defgreendark_color);

    private final String des; // 分类名称
    private final int resource; // 头部背景资源id
    private final int color; // 文字颜色资源id

    CriticalStudentEnum(String des, int resource, int color) {
        this.des = des;
        this.resource = resource;
        this.color = color;
    }

    public String getDes() {
        return des;
    }

    public int getResource() {
        return resource;
    }

    public int getColor() {
        return color;
    }
}
