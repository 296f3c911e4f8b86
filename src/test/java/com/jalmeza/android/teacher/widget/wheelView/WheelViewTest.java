/*
 * Drives a WheelView holding days 1 to 31 with synthetic drags and records every (old, new) index
 * pair its changing listener reports. One test checks that a two-item drag reports each step. The
 * other checks that swapping in a shorter adapter moves a choice past the new end to the new last
 * item.
 */
package com.jalmeza.android.teacher.widget.wheelView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeza.android.teacher.widget.wheelView.adapter.NumericWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    private WheelView wheel;
    /**
     * Each entry is {oldValue, newValue} as item indexes, so index 0 is "1日" and index 30 is
     * "31日".
     */
    private final List<int[]> changes = new ArrayList<>();

    @Before
    public void setUp() {
        wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new NumericWheelAdapter(1, 31, "%d日"));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(new int[]{oldValue, newValue});
            }
        });
        // 5 visible items in 500px: one item is 100px high.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 500);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Touches at x 150, the middle of the 300px width.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 150, toY, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 150, toY, 0));
    }

    @Test
    public void draggingUpTwoItemsChoosesTheThirdAndTellsEachStep() {
        // Moving 200px up spans two 100px items: index 0 → 1 → 2, that is day 3, with one report
        // per step.
        drag(400, 200);

        assertEquals(2, changes.size());
        assertArrayEquals(new int[]{0, 1}, changes.get(0));
        assertArrayEquals(new int[]{1, 2}, changes.get(1));
    }

    @Test
    public void fewerItemsMoveTheChoiceFromPastTheEndToTheNewLastItem() {
        // A 5495px drag up is far beyond the 30 × 100px = 3000px from first to last item, so the
        // wheel runs to its end.
        drag(490, -5000);
        // The wheel stops at its last item, day 31.
        assertArrayEquals(new int[]{29, 30}, changes.get(changes.size() - 1));
        changes.clear();

        // February after a month of 31 days
        wheel.setAdapter(new NumericWheelAdapter(1, 28, "%d日"));

        // With 28 days, index 30 no longer exists, so one change is reported, from 30 to 27 (day
        // 28).
        assertEquals(1, changes.size());
        assertEquals(30, changes.get(0)[0]);
        assertEquals(27, changes.get(0)[1]);
    }
}
