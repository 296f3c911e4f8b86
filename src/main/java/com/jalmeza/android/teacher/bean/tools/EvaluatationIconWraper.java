/*
 * Bundles two icon resource ids for an evaluation category with either a header subtitle or a
 * colour value. Which one is filled depends on the constructor used.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/***
 * 评价的分类图片Wraper类
 */
public class EvaluatationIconWraper extends Entity{
    private int subTypeIcon;//导航二级下的图标显示
    private int queTypeIcon; //问题类型的图标显示
    private String subtitle;//这判断二级目录中出现的头部标题
    private int rescolor;//颜色值

    /**
     * Subtitle form: rescolor is not assigned here, so it keeps the int default of 0.
     */
    public EvaluatationIconWraper(String subtitle, int subTypeIcon, int queTypeIcon) {
        this.subtitle = subtitle;
        this.subTypeIcon = subTypeIcon;
        this.queTypeIcon = queTypeIcon;
    }

    /**
     * Colour form: subtitle is not assigned here, so it stays null. The argument order also
     * differs from the subtitle form, with both icons coming first.
     */
    public EvaluatationIconWraper(int subTypeIcon, int queTypeIcon, int rescolor) {
        this.subTypeIcon = subTypeIcon;
        this.queTypeIcon = queTypeIcon;
        this.rescolor = rescolor;
    }

    public int getSubTypeIcon() {
        return subTypeIcon;
    }

    public void setSubTypeIcon(int subTypeIcon) {
        this.subTypeIcon = subTypeIcon;
    }

    public int getQueTypeIcon() {
        return queTypeIcon;
    }

    public void setQueTypeIcon(int queTypeIcon) {
        this.queTypeIcon = queTypeIcon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getRescolor() {
        return rescolor;
    }

    public void setRescolor(int rescolor) {
        this.rescolor = rescolor;
    }
}
