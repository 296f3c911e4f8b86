package com.jalmeza.android.teacher.bean.discover;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * One block of a lesson plan's content: key names it ("target" is the teaching target), desc is its
 * heading and value its text.
 */
public class CategoryDetailItem extends Entity {
    private String key;
    private String desc;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
