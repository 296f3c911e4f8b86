package com.jalmeza.android.teacher.widget.menudrawer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-down top menu of the task card list: a {@link PullTopMenuDrawer} (menu first, content second).
 */
public class CardListPullTopMenuDrawer extends PullTopMenuDrawer {

    public CardListPullTopMenuDrawer(Context context) {
        super(context);
    }

    public CardListPullTopMenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardListPullTopMenuDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
