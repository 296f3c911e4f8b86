package com.jalmeza.android.teacher.widget.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 配合字母索引的列表
 * <br>setSelection (as the letter index calls it) scrolls smoothly to the row once the list is
 * shown; from far away it first jumps to a couple of screens before the row, so the scroll stays
 * short. Before the list is laid out it jumps straight to the row.
 */
public class AutoScrollListView extends ListView {

    private static final int SMOOTH_SCROLL_DURATION = 200;

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(final int position) {
        int visible = getChildCount();
        if (visible == 0 || getHeight() == 0) {
            super.setSelection(position);
            return;
        }
        int first = getFirstVisiblePosition();
        int far = visible * 2;
        Runnable scroll = new Runnable() {
            @Override
            public void run() {
                smoothScrollToPositionFromTop(position, 0, SMOOTH_SCROLL_DURATION);
            }
        };
        if (position > first + far || position < first - far) {
            // The jump takes effect at the next layout, so the scroll starts after it.
            super.setSelection(position > first ? position - far : position + far);
            post(scroll);
        } else {
            scroll.run();
        }
    }
}
