/*
 * Checks the month grid that CalendarAdapter builds from a year, a month and a jump of months.
 * Each cell's date is read with getDateByClickItem and split on dots: the first part is the day
 * and the third is the month. Only cells of the shown month are enabled.
 */
package com.jalmeza.android.teacher.adapter.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates the adapter for the given year and month shifted by jumpMonth; the remaining
     * constructor arguments stay the same in both tests.
     */
    private CalendarAdapter month(int year, int month, int jumpMonth) {
        return new CalendarAdapter(context, context.getResources(), new Date(), jumpMonth, 0, year, month, 1);
    }

    /** February 2024 starts on a Thursday and has 29 days: five weeks, 1st in cell 4, 29th in cell 32. */
    @Test
    public void monthGridStartsOnTheFirstsWeekdayAndHoldsEveryDay() {
        CalendarAdapter adapter = month(2024, 2, 0);

        assertEquals("2024", adapter.getShowYear());
        assertEquals("2", adapter.getShowMonth());
        // Four leading cells plus 29 days give 33 cells, rounded up to whole weeks of seven: 35.
        assertEquals(35, adapter.getCount());
        String[] first = adapter.getDateByClickItem(4).split("\\.");
        assertEquals("1", first[0]);
        assertEquals("2", first[2]);
        assertEquals("29", adapter.getDateByClickItem(32).split("\\.")[0]);
        // The days of January and March around it can't be picked.
        assertEquals("31", adapter.getDateByClickItem(3).split("\\.")[0]);
        assertFalse(adapter.isEnabled(3));
        assertTrue(adapter.isEnabled(4));
        // Cell 33 is the first day after the 29th in cell 32, so it belongs to March.
        assertFalse(adapter.isEnabled(33));
    }

    @Test
    public void jumpPastDecemberShowsJanuaryOfTheNextYear() {
        // December 2024 with a jump of 1 must roll over to the next year instead of reaching month
        // 13.
        CalendarAdapter adapter = month(2024, 12, 1);

        assertEquals("2025", adapter.getShowYear());
        assertEquals("1", adapter.getShowMonth());
        // 1 January 2025 is a Wednesday.
        assertEquals("1", adapter.getDateByClickItem(3).split("\\.")[0]);
    }
}
