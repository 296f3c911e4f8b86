package com.jalmeza.android.teacher.bean;

/**
 * One to-do entry of the class home page: its title and count from the server, the look the
 * page gives it (background drawable and count colour ids, 0 for none) and its type, which
 * names the server entry ("today_plan", "undistributed", "unshow") and picks the screen it opens.
 */
public class HomeWillDoSthBean extends Entity {
    private String title;
    private int num;
    private int drawableResId;
    private int colorId;
    private String type;

    public HomeWillDoSthBean() {
    }

    public HomeWillDoSthBean(String title, int num) {
        this.title = title;
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
