/*
 * Lays out a RangeSeekbar 600px wide and drags its thumbs with synthetic touch events. It checks
 * the half-year values the bar reports, that the right thumb stops at the left one, and that
 * resetSelection restores 1.0 to 6.0.
 */
package com.jalmeza.android.teacher.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeSeekbarTest {

    private RangeSeekbar bar;
    private float left;
    private float step;

    /**
     * Sends down, move and up at y 40, inside the bar's 100px height, 50 ms apart.
     */
    private void drag(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 40, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 40, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 40, 0));
    }

    @Test
    public void thumbsPickHalfYearsWithinOneToSixAndResetToTheWholeRange() {
        bar = new RangeSeekbar(RuntimeEnvironment.getApplication());
        int width = 600;
        bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, 100);
        // The bar runs between the thumbs' radius (10dp) from each end, in 10 steps of half a year.
        float radius = 10 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        left = radius;
        // For example, at density 1 the radius is 10px and one step is (600 - 20) / 10 = 58px.
        step = (width - 2 * radius) / 10f;

        assertEquals("1.0", bar.getLeftSelected());
        assertEquals("6.0", bar.getRightSelected());

        // The drag starts at the left thumb and ends 3⅓ steps along, between steps 3 and 4; it is
        // reported as step 3, which is 1.0 + 3 × 0.5 = 2.5.
        drag(left, left + 3 * step + step / 3);
        assertEquals("2.5", bar.getLeftSelected());

        // The right thumb cannot go past the left one.
        drag(left + 10 * step, 0);
        // The drag starts on the right thumb at the far end and goes to x 0; the thumb halts at
        // the left one, so both read 2.5.
        assertEquals("2.5", bar.getRightSelected());
        assertEquals("2.5", bar.getLeftSelected());

        bar.resetSelection();
        assertEquals("1.0", bar.getLeftSelected());
        assertEquals("6.0", bar.getRightSelected());
    }
}
