package com.jalmeza.android.teacher.bean;

/**
 * A class of the garden as the class list gives it; chooesed marks the one the teacher is
 * looking at.
 */
public class Grade extends Entity {
    private String class_id;
    private String name;
    private boolean chooesed;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChooesed() {
        return chooesed;
    }

    public void setChooesed(boolean chooesed) {
        this.chooesed = chooesed;
    }
}
