package com.jalmeza.android.teacher.widget.wheelView.adapter;

/**
 * The items a WheelView shows, by index.
 */
public interface WheelAdapter {

    int getItemsCount();

    /**
     * The text of the item at index, or null when there is none.
     */
    String getItem(int index);
}
