package com.jalmeza.android.teacher.widget.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 无底环的环形进度
 * <br>A DonutProgress that draws only the finished part of the ring (no unfinished ring, centre or
 * text), for a ring drawn around another view such as the record button.
 */
public class DonutProgressNoCircle extends DonutProgress {

    public DonutProgressNoCircle(Context context) {
        this(context, null);
    }

    public DonutProgressNoCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgressNoCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawCircle = false;
    }
}
