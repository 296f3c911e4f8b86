/*
 * Checks the school calendar screen against the stub server's calendar for the month shown, after
 * moving one month forward, two back, and back to this month with "本月". assertMonth works out what
 * the screen should show from a server query over the same month in seconds: the title, the event
 * contents in server order, and the set of days whose mark is visible. The expected month is a
 * Calendar that the test moves in step with each arrow tap.
 */
package com.jalmeza.android.teacher.ui.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import stubserver.StubServer;

/**
 * The school calendar from the home grid: the month with a mark on each day that an event (of a
 * kind with an icon) covers, the month's events listed, the months before and after, and back to
 * this month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class GartenCalendarTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void showsEachMonthsEventsAndMarksTheirDays() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        AppRun.tap(home.getWindow().getDecorView(), "园所日历");
        Activity calendar = AppRun.next();
        // Starts at the device's current month and moves in step with the arrow taps.
        Calendar month = Calendar.getInstance();
        assertMonth(calendar, month);

        AppRun.click(calendar, R.id.iv_right_after);
        month.add(Calendar.MONTH, 1);
        assertMonth(calendar, month);
        AppRun.click(calendar, R.id.iv_left_pre);
        AppRun.click(calendar, R.id.iv_left_pre);
        // One month forward and then two back leaves the screen one month before the current one.
        month.add(Calendar.MONTH, -2);
        assertMonth(calendar, month);

        AppRun.tap(calendar.getWindow().getDecorView(), "本月");
        assertMonth(calendar, Calendar.getInstance());
    }

    /** The month's title, its events (as the server holds them) listed, and the marked days. */
    private static void assertMonth(Activity calendar, Calendar month) throws Exception {
        // Lets the screen's request for the new month finish before its views are read.
        AppRun.pass(1000);
        // Calendar.MONTH counts from zero, so one is added: March reads as the year followed by
        // ".3".
        assertEquals(month.get(Calendar.YEAR) + "." + (month.get(Calendar.MONTH) + 1),
                ((TextView) calendar.findViewById(R.id.tv_calendar_time)).getText().toString());
        Calendar day = (Calendar) month.clone();
        // Midnight of the 1st in the device's time zone; its seconds are the start of the query
        // range.
        day.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        long first = day.getTimeInMillis() / 1000;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> events = new ArrayList<>();
        TreeSet<Integer> marked = new TreeSet<>();
        // The range ends at the start of the last day: a 30-day month asks up to first + 29 *
        // 86400, and an event reaching into that day still overlaps it.
        for (Object item : AppRun.ask("/v1/gardencalendar/getcalendar?garden_id=1&start_time=" + first + "&end_time="
                + (first + (days - 1) * 86400L)).getJSONObject("result").getJSONArray("data")) {
            JSONObject event = (JSONObject) item;
            events.add(event.getString("content"));
            // Events of type "7" are listed but mark no day; day d covers the seconds from first +
            // d * 86400 to just before the next day.
            for (int d = 0; d < days && !"7".equals(event.getString("type")); d++) {
                long start = first + d * 86400L;
                // Overlap test: an event from noon on the 3rd to 09:00 on the 5th starts before
                // the 3rd ends and ends after the 5th begins, so it marks days 3, 4 and 5.
                if (event.getLongValue("start_time") < start + 86400 && event.getLongValue("end_time") >= start) {
                    marked.add(d + 1);
                }
            }
        }
        List<String> listed = new ArrayList<>();
        ViewGroup list = calendar.findViewById(R.id.graten_calendar_lv);
        // Child 0 of the list is skipped, and each later row's first text is its event's content.
        for (int i = 1; i < list.getChildCount(); i++) {
            listed.add(AppRun.texts(list.getChildAt(i)).get(0));
        }
        assertEquals(events, listed);

        // The month's grid is child 0 of the calendar's flipper view.
        ViewGroup grid = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.vf_calendar_gv)).getChildAt(0);
        TreeSet<Integer> shown = new TreeSet<>();
        // Day cells whose mark is visible are collected by their first text, the day number, and
        // compared as a sorted set.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.iv_calendar_mark).getVisibility() == View.VISIBLE) {
                shown.add(Integer.parseInt(AppRun.texts(grid.getChildAt(i)).get(0)));
            }
        }
        assertEquals(marked, shown);
    }
}
