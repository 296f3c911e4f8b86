package com.jalmeza.android.teacher.widget.wheelView;

/**
 * 滚轮选中项变化的监听
 */
public interface OnWheelChangedListener {
    /**
     * Called each time the wheel's current item changes.
     *
     * @param wheel    the wheel that turned
     * @param oldValue the index of the item chosen before
     * @param newValue the index of the item chosen now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
