package com.jalmeza.android.teacher.bean.status;

import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.Entity;

/**
 * One row of a status list: the view type the adapter shows it with and the bean it shows.
 */
public class StatusViewItem extends Entity {
    private int type;
    private Base object;

    public StatusViewItem(int type, Base object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Base getObject() {
        return object;
    }
}
