package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 标签流式布局
 * <br>The FlowLayout that holds the tag chips of plans, categories and filters. Tags are mostly
 * inflated without a parent and so lose their margins; unless the layout says otherwise, they are
 * kept 6dp apart in both directions.
 */
public class FilterFlowLayout extends FlowLayout {

    public FilterFlowLayout(Context context) {
        super(context);
    }

    public FilterFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int defaultSpacing() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
    }
}
