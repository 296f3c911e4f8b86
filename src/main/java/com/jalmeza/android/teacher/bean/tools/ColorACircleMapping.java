/*
 * Pairs two integer resource ids, one for a colour and one for a drawable, so they can be passed
 * around as a single object.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

public class ColorACircleMapping extends Entity{
    private int resCorlor;
    private int resDrawable;

    public int getResCorlor() {
        return resCorlor;
    }

    public void setResCorlor(int resCorlor) {
        this.resCorlor = resCorlor;
    }

    public int getResDrawable() {
        return resDrawable;
    }

    public void setResDrawable(int resDrawable) {
        this.resDrawable = resDrawable;
    }

    /**
     * This is the only constructor, so both ids must be supplied when the pair is built; the
     * setters can change them afterwards.
     */
    public ColorACircleMapping(int resCorlor, int resDrawable) {
        this.resCorlor = resCorlor;
        this.resDrawable = resDrawable;
    }
}
