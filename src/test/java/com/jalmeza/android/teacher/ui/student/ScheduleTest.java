/*
 * Drives a logged-in teacher through a child's screens under Robolectric and checks what they show
 * against the JSON that AppRun.ask returns for the matching endpoints. Chart views are read by
 * drawing them onto throwaway Canvas subclasses that record drawText calls, and drawArc for the
 * column chart, so the assertions see what a chart paints rather than its data. Three tests start
 * from the child reached through childHome and open; the fourth edits the stub server's rows
 * before logging in. Each test starts the server itself, and stopServer ends it after every test.
 */
package com.jalmeza.android.teacher.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/**
 * A child's schedule and growth analysis, from the child's home (home "班级幼儿", then the child):
 * "课程进度" with its categories, a category's plans (filters, adding one, a plan's detail and
 * suggestions), and "成长分析" with its age bracket, charts and the reach analysis by day and month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ScheduleTest {

    /**
     * Runs after each test, pass or fail, so every test ends with StubServer stopped.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aCategoryOfTheScheduleListsTheChildsPlansFiltersThemAndAddsOne() throws Exception {
        AppRun.startServer();
        // open returns the screen started by tapping the text, so the class check proves that 课程进度
        // leads to ScheduleActivity.
        Activity schedule = open(childHome(), "课程进度");
        assertEquals(ScheduleActivity.class, schedule.getClass());
        String screen = AppRun.screen(schedule);
        for (Object category : AppRun.ask("/v1/course/list").getJSONArray("result")) {
            // Only categories whose parent is "0", the top level, must appear; the sub-categories
            // are checked by name just after.
            if ("0".equals(((JSONObject) category).getString("parent"))) {
                assertTrue(screen, screen.contains(((JSONObject) category).getString("name")));
            }
        }
        assertTrue(screen, screen.contains("照顾自己") && screen.contains("照顾环境"));

        Activity items = open(schedule, "照顾自己");
        assertEquals("照顾自己", text(items, R.id.tv_head_middle));
        // The child's age bracket is the first filter.
        assertEquals("3-3.5岁", text(items, R.id.tv_age_check));
        screen = AppRun.screen(items);
        assertTrue(screen, screen.contains("学习穿脱外套") && screen.contains("七步洗手法"));

        // Before the add, the plan's add_time in the course list is 0; after the calendar dialog's
        // confirm it must be positive, so the test checks the stored record and not only the
        // toast.
        assertEquals(0, plan(courseList(), "七步洗手法").getLongValue("add_time"));
        AppRun.click(row(items, "七步洗手法").findViewById(R.id.btn_plan));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_calendar_sure));
        assertEquals("已添加到教案", ShadowToast.getTextOfLatestToast());
        assertTrue(plan(courseList(), "七步洗手法").getLongValue("add_time") > 0);

        // Reached or not: only the plans shown to the child, then only the others.
        AppRun.click(items, R.id.rl_syllabus_mid);
        // popup() returns the latest popup window, so the filter row is clicked again before each
        // choice.
        AppRun.tap(popup(), "已达成");
        screen = AppRun.screen(items);
        assertTrue(screen, screen.contains("学习穿脱外套") && !screen.contains("七步洗手法"));
        AppRun.click(items, R.id.rl_syllabus_mid);
        AppRun.tap(popup(), "未达成");
        screen = AppRun.screen(items);
        // 扣纽扣 stays hidden under 未达成 because the age filter still holds the child's bracket; only
        // 全部 on the age filter brings it in.
        assertTrue(screen, !screen.contains("学习穿脱外套") && screen.contains("七步洗手法") && !screen.contains("扣纽扣"));
        // All ages: the plans for older children too.
        AppRun.click(items, R.id.rl_syllabus_age);
        AppRun.tap(popup(), "全部");
        screen = AppRun.screen(items);
        assertTrue(screen, screen.contains("七步洗手法") && screen.contains("扣纽扣"));
    }

    @Test
    public void aPlanOfTheScheduleShowsItsDetailAndTheSuggestionsAroundIt() throws Exception {
        AppRun.startServer();
        Activity items = open(open(childHome(), "课程进度"), "照顾自己");
        Activity detail = open(items, "学习穿脱外套");
        assertEquals(ScheduleDetailActivity.class, detail.getClass());
        String screen = AppRun.screen(detail);
        assertTrue(screen, screen.contains("王丽 已标记 已展示") && screen.contains("王丽 发布了结果")
                && screen.contains("1.能独立完成学习穿脱外套 [standard]"));

        AppRun.click(detail, R.id.tv_look_suggest);
        Activity suggest = AppRun.next();
        AppRun.frames(suggest, 100);
        assertEquals("关于学习穿脱外套的建议", text(suggest, R.id.tv_suggest_title));
        screen = AppRun.screen(suggest);
        // The suggestions are the "next" list of lesson plan 501; exactly two are expected, and
        // each title must be on the screen.
        JSONArray next = AppRun.ask("/v1/course/schedule?lesson_plan_id=501").getJSONObject("result").getJSONArray("next");
        assertEquals(2, next.size());
        for (Object plan : next) {
            assertTrue(screen, screen.contains(((JSONObject) plan).getString("title")));
        }
        AppRun.tap(suggest.getWindow().getDecorView(), "扣纽扣");
        // A tapped suggestion opens CategoryDetailActivity, not another plan detail.
        assertEquals(CategoryDetailActivity.class, AppRun.next().getClass());
    }

    @Test
    public void growthAnalysisDrawsTheChildsAgeBracketScoresAndReachByDayAndMonth() throws Exception {
        AppRun.startServer();
        // Plan 2017 (日常生活, the whole class) a week back, so last week has a plan on any day.
        for (JSONObject plan : StubServer.rows("teach_plans")) {
            if ("2017".equals(plan.getString("teach_plan_id"))) {
                // Times are Unix seconds: the millisecond clock divided by 1000, minus 7 × 86400 =
                // 604800 seconds. The change is made before the growth screen is opened.
                plan.put("execute_time", System.currentTimeMillis() / 1000 - 7 * 86400);
            }
        }
        Activity growth = open(childHome(), "成长分析");
        assertEquals(GrowthAnalysisActivity.class, growth.getClass());
        assertEquals("3-3.5岁", text(growth, R.id.tv_growth_age));
        // The header's first text begins with the nickname and age, hence startsWith, since more
        // may follow in the same text.
        String name = AppRun.texts(growth.findViewById(R.id.rlay_growth_head)).get(0);
        assertTrue(name, name.startsWith("思思 3岁"));
        // The scores: a column for each course category on the ages' scale.
        JSONObject analysis = AppRun.ask("/v1/Analysis/getGrowingAnalysis?child_id=1002").getJSONObject("result");
        List<String> chart = drawn(growth.findViewById(R.id.radar_growth_radar));
        assertTrue(chart.toString(), chart.contains("3岁"));
        for (Object course : analysis.getJSONArray("course_schedule")) {
            assertTrue(chart.toString(), chart.contains(((JSONObject) course).getString("course_category_name")));
        }
        // The activities of last week, then last month: a slice for each category that has a
        // share, or the no-data view.
        for (String period : new String[]{"last_week", "last_month"}) {
            // Each period clicks its own tab, while the expected shares come from the same
            // analysis object.
            AppRun.click(growth, "last_week".equals(period) ? R.id.tv_growth_pie_left : R.id.tv_growth_pie_right);
            AppRun.frames(growth, 1500);
            List<String> names = new ArrayList<>();
            for (Object share : analysis.getJSONObject("activity").getJSONArray(period)) {
                // A category counts only with percentum above 0; e.g. shares of 40, 60 and 0 give
                // two names, and the pie must then draw four texts.
                if (((JSONObject) share).getIntValue("percentum") > 0) {
                    names.add(((JSONObject) share).getString("course_category_name"));
                }
            }
            // Only last_week must include 日常生活, since plan 2017 was moved into it; last_month may
            // have no shares, and then the no-data view shows and the pie is hidden.
            assertTrue(period, "last_month".equals(period) || names.contains("日常生活"));
            assertEquals(names.isEmpty(), growth.findViewById(R.id.ll_growth_no_data).isShown());
            assertEquals(!names.isEmpty(), growth.findViewById(R.id.pv_growth_pv).isShown());
            if (!names.isEmpty()) {
                List<String> pie = drawn(growth.findViewById(R.id.pv_growth_pv));
                // The pie must draw every named category and exactly twice as many texts as there
                // are names.
                assertTrue(pie.toString(), pie.containsAll(names) && pie.size() == 2 * names.size());
                for (String category : names) {
                    // colours draws the pie five times; one colour per name means the label's
                    // paint colour stays the same across those frames.
                    assertEquals(category, 1, colours(growth.findViewById(R.id.pv_growth_pv), category).size());
                }
            }
        }

        // The standards month by month, and the observation counts of last week, then last month.
        List<String> line = drawn(growth.findViewById(R.id.line_growth_line));
        // Every month title in "standard" must be among the line chart's drawn texts.
        for (Object month : analysis.getJSONArray("standard")) {
            assertTrue(line.toString(), line.contains(((JSONObject) month).getString("title")));
        }
        for (String period : new String[]{"last_week", "last_month"}) {
            AppRun.click(growth, "last_week".equals(period) ? R.id.tv_growth_observer_left : R.id.tv_growth_observer_right);
            JSONObject counts = analysis.getJSONObject("observation").getJSONObject(period);
            assertEquals(counts.getString("note_total"), text(growth, R.id.tv_growth_left_num));
            assertEquals(counts.getString("standard_total"), text(growth, R.id.tv_growth_right_num));
            // The counts are compared as the JSON strings, so the views must show them
            // unformatted; the increase label is the increase_num string, then note_increase, then
            // "%".
            assertEquals(growth.getString(R.string.increase_num) + counts.getString("note_increase") + "%", text(growth, R.id.tv_growth_left_inc));
        }

        AppRun.click(growth, R.id.tv_growth_age);
        AppRun.tap(popup(), "3.5-4岁");
        assertEquals("3.5-4岁", text(growth, R.id.tv_growth_age));

        // The reach of 日常生活 and its parts, by day (the first tab), then by month.
        AppRun.click(growth, R.id.tv_growth_more);
        Activity reach = AppRun.next();
        // tv_growth_more opens ScheduleDataActivity, whose title shows the category between
        // dashes, followed by its two sub-categories.
        assertEquals(ScheduleDataActivity.class, reach.getClass());
        AppRun.frames(reach, 300);
        String screen = AppRun.screen(reach);
        assertTrue(screen, screen.contains("- 日常生活 -") && screen.contains("照顾自己") && screen.contains("照顾环境"));
        // The standards of category 11 are fetched to derive the expected chart tops for the day
        // and month tabs.
        JSONObject standards = AppRun.ask("/v1/Analysis/getStandardByCategory?child_id=1002&course_category_id=11")
                .getJSONObject("result");
        chart = drawn(reach.findViewById(R.id.lv_data_lv));
        // top() gives the expected first drawn text: the largest percentum among the day
        // standards, or 20 when none is above 0.
        assertEquals(top(standards.getJSONObject("day")), chart.get(0));
        // The fourth drawn text is taken as an axis label: two digits, a slash and two digits by
        // day; digits followed by 月 by month.
        assertTrue(chart.toString(), chart.get(3).matches("\\d\\d/\\d\\d"));
        AppRun.tap(reach.getWindow().getDecorView(), "上月");
        AppRun.frames(reach, 300);
        chart = drawn(reach.findViewById(R.id.lv_data_lv));
        assertEquals(top(standards.getJSONObject("month")), chart.get(0));
        assertTrue(chart.toString(), chart.get(3).matches("\\d+月"));
    }

    @Test
    public void growthColumnsReachTheirScoresOnTheAgesScale() throws Exception {
        AppRun.startServer();
        // Each question 4 of 5 for 赵一诺 (3.8 years old): every category scores 80, between the
        // standards of 5 and 6 years, and the scale runs from 2 to 6.
        for (JSONObject question : StubServer.rows("questions")) {
            // One record per question, each scored 4, for child 1004, stamped with the current
            // time in seconds; they are added before login so the growth screen can read them.
            StubServer.rows("evaluation_records").add(new JSONObject().fluentPut("question_id", question.getString("question_id"))
                    .fluentPut("child_id", "1004").fluentPut("score", 4).fluentPut("operater_id", "1")
                    .fluentPut("operater_time", System.currentTimeMillis() / 1000));
        }
        Activity home = AppRun.login("13800138000", "abc123");
        // Logs in itself rather than through childHome, because it opens another child.
        Activity growth = open(open(open(home, "班级幼儿"), "赵一诺(诺诺)"), "成长分析");
        View chart = growth.findViewById(R.id.radar_growth_radar);
        List<Float> tops = new ArrayList<>();
        List<Float> ages = new ArrayList<>();
        // The Canvas subclass records instead of painting: each drawArc's oval centre y is taken
        // as a column top, and each drawText ending in 岁 as an age label's baseline y.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                tops.add(oval.centerY());
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.endsWith("岁")) {
                    ages.add(y);
                }
            }
        });
        // Five labels for the scale from 2 to 6, and four arcs, one per category column.
        assertEquals(5, ages.size());
        assertEquals(4, tops.size());
        for (float top : tops) {
            // Each top must lie strictly between the baselines of the first two age labels drawn;
            // e.g. labels at y 100 and 180 accept a top at 140 and reject one at 180.
            assertTrue(ages + " " + tops, ages.get(0) < top && top < ages.get(1));
        }
    }

    /** A reach chart's top: the highest percentage of the category's standards (20 when none). */
    private static String top(JSONObject category) {
        // Starts from 0, so a missing or negative percentum never raises it; e.g. 35, 60 and 0
        // give "60", while an empty list or all zeros give "20".
        int max = 0;
        for (Object standard : category.getJSONArray("standard")) {
            max = Math.max(max, ((JSONObject) standard).getIntValue("percentum"));
        }
        return String.valueOf(max == 0 ? 20 : max);
    }

    /** The home of 李思思 (class 101), from the home's "班级幼儿". */
    private static Activity childHome() throws Exception {
        // The returned activity is the child's home, two taps below the home.
        Activity home = AppRun.login("13800138000", "abc123");
        return open(open(home, "班级幼儿"), "李思思(思思)");
    }

    /** Taps what shows the text and returns the screen that it opens, drawn. */
    private static Activity open(Activity from, String text) throws Exception {
        // The source screen is run through AppRun.frames before the tap and the started screen
        // after it, so callers can read the returned screen at once.
        AppRun.frames(from, 100);
        AppRun.tap(from.getWindow().getDecorView(), text);
        Activity next = AppRun.next();
        AppRun.frames(next, 100);
        return next;
    }

    private static JSONArray courseList() throws Exception {
        // Lists category 111 for child 1002; each call asks again, so reads before and after an
        // add see different add_time values.
        return AppRun.ask("/v1/teachplan/courselist?course_category_id=111&child_id=1002").getJSONArray("result");
    }

    private static JSONObject plan(JSONArray plans, String title) {
        for (Object plan : plans) {
            if (title.equals(((JSONObject) plan).getString("title"))) {
                return (JSONObject) plan;
            }
        }
        // Returns the first plan whose title matches exactly; no match fails the test with the
        // whole list in the message.
        throw new AssertionError("no " + title + " in " + plans);
    }

    /** The list row of the plans screen that shows the text. */
    private static View row(Activity items, String text) {
        // Only the rows currently attached to the list are searched, so a row scrolled out of view
        // is reported missing even if its data exists.
        ViewGroup list = items.findViewById(R.id.lv_mong_fragment);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + ": " + AppRun.texts(list));
    }

    private static View popup() {
        // Robolectric's shadow of the application keeps the latest popup window, and its content
        // view is what AppRun.tap searches.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The colours that a chart draws the text in, frame after frame. */
    private static Set<Integer> colours(View chart, String text) {
        Set<Integer> colours = new HashSet<>();
        // Five draws, each into a new ARGB_8888 bitmap the size of the view; a label drawn in the
        // same colour every time yields a set of size 1.
        for (int i = 0; i < 5; i++) {
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String drawn, float x, float y, Paint paint) {
                    if (drawn.equals(text)) {
                        colours.add(paint.getColor());
                    }
                }
            });
        }
        return colours;
    }

    /** The texts that a chart draws on its canvas. */
    private static List<String> drawn(View chart) {
        List<String> texts = new ArrayList<>();
        // Texts are kept in draw order, duplicates included; only this drawText overload is
        // captured, so text painted through other Canvas methods is absent.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
