/*
 * Drives the app under Robolectric against StubServer, logged in before each test, and checks the
 * statistics screen's figures against what the same server returns when asked directly through
 * AppRun.ask. assertPeriods compares the three period rows with a statistics endpoint's result.
 * The text helpers read a TextView under an activity or a view, menu returns the content of the
 * latest popup window, and find searches a view tree depth-first for the first AdapterView. Each
 * test opens the statistics screen from the home activity that logIn sets.
 */
package com.jalmeza.android.teacher.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.student.GrowthAnalysisActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Statistics: from the home grid the class's plan analysis (the class's and the teacher's own),
 * its menu switching to the Montessori work analysis and to the class's children; for another
 * class (picked on the home screen, then "see more") only that class's analysis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class StatisticsTest {

    /**
     * The activity AppRun.login returns; logIn sets it anew before each test.
     */
    private Activity home;

    @Before
    public void logIn() throws Exception {
        // The server is started first because the login below is made against it.
        AppRun.startServer();
        home = AppRun.login("13800138000", "abc123");
        // Each activity the login started is taken off with AppRun.next until it returns null, so
        // a later next in a test yields the screen that test's own tap opened, not one left from
        // login.
        while (AppRun.next() != null) {
            // what the login started before the home screen
        }
    }

    @After
    public void stopServer() {
        // JUnit runs this after each test, even when the test fails.
        StubServer.stop();
    }

    /** Each period's row: its range, then the plans shown, as the server counts them for the class (or the teacher). */
    private static void assertPeriods(Activity statistics, String path) throws Exception {
        // The result holds one object per key in keys, each with time_range, show_plan_num and
        // note_total.
        JSONObject periods = AppRun.ask(path).getJSONObject("result");
        ViewGroup rows = statistics.findViewById(R.id.classplan_statistics_nlv);
        String[] keys = {"last_week", "this_week", "this_month"};
        // Rows are matched by position: child 0 must be last week, 1 this week and 2 this month,
        // so the list's order must follow keys.
        for (int i = 0; i < 3; i++) {
            JSONObject period = periods.getJSONObject(keys[i]);
            View row = rows.getChildAt(i);
            // Only the suffix is compared, so the label before it is not checked; a range string R
            // must show as "... (R)".
            assertTrue(text(row, R.id.class_anslysis_scrop_tv).endsWith(" (" + period.getString("time_range") + ")"));
            assertEquals(period.getString("show_plan_num"), text(row, R.id.show_nums_tv));
            assertEquals(period.getString("note_total"), text(row, R.id.observernote_nums_tv));
        }
    }

    /**
     * Searches the window's decor view, so any view in the activity's window can be found.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // A missing id gives a NullPointerException and a non-TextView a ClassCastException, and
        // either fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View menu() {
        // Returns the popup Robolectric last recorded for the application, so the caller must open
        // the popup just before calling this.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theMenuSwitchesBetweenTheClassesAnalyses() throws Exception {
        AppRun.tap(home.getWindow().getDecorView(), "统计分析");
        Activity statistics = AppRun.next();
        assertEquals("小一班", text(statistics, R.id.head_left_tv));
        // Class 101's figures are checked first; after the "我的统计" tab the same rows must match the
        // teacher endpoint.
        assertPeriods(statistics, "/v1/statistics/class?class_id=101");
        AppRun.tap(statistics.getWindow().getDecorView(), "我的统计");
        assertPeriods(statistics, "/v1/statistics/teacher?class_id=101");

        AppRun.click(statistics, R.id.iv_head_right_one);
        // The popup must list exactly these three entries, in this order.
        assertEquals("[教案分析, 蒙氏工作分析, 幼儿成长分析]", AppRun.texts(menu()).toString());
        AppRun.tap(menu(), "蒙氏工作分析");
        AppRun.pass(2000);
        JSONObject works = AppRun.ask("/v1/statistics/analysis?class_id=101&term_code=0").getJSONObject("result");
        // The ratio is shown with a percent sign added, so a ratio of 60 must show as "60%".
        assertEquals(works.getString("ratio") + "%", text(statistics, R.id.monglesson_analysis_progress_tv));
        String shown = AppRun.screen(statistics);
        // Only each area's first and last part are checked. For a list [A at 40, B at 10] the
        // screen must contain "1.A, 40%, " and "1.B, 10%", the first followed by more text.
        for (Object area : works.getJSONArray("data")) {
            JSONArray parts = ((JSONObject) area).getJSONArray("list");
            JSONObject top = parts.getJSONObject(0);
            JSONObject bottom = parts.getJSONObject(parts.size() - 1);
            assertTrue(shown, shown.contains("1." + top.getString("name") + ", " + top.getString("ratio") + "%, "));
            assertTrue(shown, shown.contains("1." + bottom.getString("name") + ", " + bottom.getString("ratio") + "%"));
        }

        AppRun.click(statistics, R.id.iv_head_right_one);
        AppRun.tap(menu(), "幼儿成长分析");
        List<String> children = new ArrayList<>();
        // Names come from class 101's child list, and each must appear on screen followed by "(".
        for (Object child : AppRun.ask("/v1/class/childlist?class_id=101").getJSONArray("result")) {
            children.add(((JSONObject) child).getString("name"));
        }
        shown = AppRun.screen(statistics);
        for (String child : children) {
            assertTrue(child + " in " + shown, shown.contains(child + "("));
        }
        AppRun.tap(statistics.getWindow().getDecorView(), "张小明(明明)");
        assertEquals(GrowthAnalysisActivity.class, AppRun.next().getClass());
    }

    @Test
    public void anotherClassPickedOnTheHomeScreenShowsOnlyThatClass() throws Exception {
        AppRun.click(home, R.id.rl_main_mid);
        AdapterView<?> classes = find(menu());
        // Clicks the item at position 1, the second class in the list; the later checks expect
        // class 102.
        classes.performItemClick(classes.getChildAt(1), 1, 1);
        AppRun.pass(100);
        AppRun.click(home, R.id.tv_foot_see_more);
        Activity statistics = AppRun.next();
        assertEquals("中二班", text(statistics, R.id.head_left_tv));
        // For this class the teacher's own tab must not be visible.
        assertFalse(statistics.findViewById(R.id.my_statistics_tv).isShown());
        assertPeriods(statistics, "/v1/statistics/class?class_id=102");
    }

    /**
     * Checks the view itself, then its children in index order. Returns the first AdapterView
     * found, or null if the tree has none.
     */
    private static AdapterView<?> find(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
