package com.jalmeza.android.teacher.widget.menudrawer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-down top menu of the plans page: a {@link PullTopMenuDrawer} (menu first, content second).
 */
public class PlansPullTopMenuDrawer extends PullTopMenuDrawer {

    public PlansPullTopMenuDrawer(Context context) {
        super(context);
    }

    public PlansPullTopMenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlansPullTopMenuDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
