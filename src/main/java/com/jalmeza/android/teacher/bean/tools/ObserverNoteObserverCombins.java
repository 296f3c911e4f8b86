/*
 * Wraps a list of ObserverNoteObserverItem as an Entity, keeping the caller's list reference in
 * the public itemList.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

public class ObserverNoteObserverCombins extends Entity {

    public List<ObserverNoteObserverItem> itemList;

    public ObserverNoteObserverCombins(List<ObserverNoteObserverItem> noteObserverData) {
        itemList = noteObserverData;
    }
}
