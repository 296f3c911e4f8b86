package com.jalmeza.android.teacher.widget.quickreturn;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表滚动距离
 */
public class QuickReturnUtils {

    /**
     * Row heights seen so far, per list, by adapter position.
     */
    private static final Map<AbsListView, SparseIntArray> ROW_HEIGHTS = new WeakHashMap<>();

    private QuickReturnUtils() {
    }

    /**
     * How far the list has scrolled from its top, in pixels: the heights of the rows above the
     * first visible one (as they were when last seen on screen) plus the part of the first visible
     * row that has gone above the list's top.
     */
    public static int getScrollY(AbsListView listView) {
        View first = listView.getChildAt(0);
        if (first == null) {
            return 0;
        }
        SparseIntArray heights = ROW_HEIGHTS.get(listView);
        if (heights == null) {
            heights = new SparseIntArray();
            ROW_HEIGHTS.put(listView, heights);
        }
        int firstPosition = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); i++) {
            heights.put(firstPosition + i, listView.getChildAt(i).getHeight());
        }
        int scrollY = -first.getTop();
        for (int position = 0; position < firstPosition; position++) {
            scrollY += heights.get(position, first.getHeight());
        }
        return scrollY;
    }
}
