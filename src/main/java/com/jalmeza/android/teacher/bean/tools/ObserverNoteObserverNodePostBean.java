/*
 * Carries an observation id, an observation item id and a sort value as ints in a getter/setter
 * bean with no parsing of its own; all three start at 0 until set.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

public class ObserverNoteObserverNodePostBean extends Entity {
    private int observation_id;
    private int observation_item_id;
    private int sort;

    public int getObservation_id() {
        return observation_id;
    }

    public void setObservation_id(int observation_id) {
        this.observation_id = observation_id;
    }

    public int getObservation_item_id() {
        return observation_item_id;
    }

    public void setObservation_item_id(int observation_item_id) {
        this.observation_item_id = observation_item_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
