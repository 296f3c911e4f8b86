package com.jalmeza.android.teacher.ui.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.dialog;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.teachPlan;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.day;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.pick;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.fragment.ClassPlanFragment;
import com.jalmeza.android.teacher.widget.pullrecycleview.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/**
 * The class plans by day: from the home grid, a tab per plan type for the day picked in the week
 * or the calendar, the personal tab narrowed by child and category; a plan moved a day on or to a
 * picked date, deleted and marked shown, each behind the dialog the code shows; another class's
 * plans are only seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ClassPlanTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The class plans of the logged-in teacher's class, opened from the home grid. */
    static ClassPlanActivity open() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        AppRun.tap(home.getWindow().getDecorView(), "班级教案");
        return (ClassPlanActivity) AppRun.next();
    }

    /** The rows of the tab of a plan type (0 personal, 1 group, 2 collective, 3 outdoor), each its texts. */
    static List<List<String>> rows(ClassPlanActivity cp, int type) {
        for (Fragment f : cp.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassPlanFragment && f.getView() != null && f.getArguments().getInt("key_type") == type) {
                RecyclerView rv = ((PullLoadMoreRecyclerView) f.getView().findViewById(R.id.plan_rv)).getRecyclerView();
                List<List<String>> rows = new ArrayList<>();
                for (int i = 0; i < rv.getChildCount(); i++) {
                    if (rv.getChildAt(i).findViewById(R.id.more_fl) != null) {
                        rows.add(AppRun.texts(rv.getChildAt(i)));
                    }
                }
                return rows;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The row of the tab that shows the text. */
    static View row(ClassPlanActivity cp, int type, String text) {
        for (Fragment f : cp.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassPlanFragment && f.getView() != null && f.getArguments().getInt("key_type") == type) {
                RecyclerView rv = ((PullLoadMoreRecyclerView) f.getView().findViewById(R.id.plan_rv)).getRecyclerView();
                for (int i = 0; i < rv.getChildCount(); i++) {
                    if (AppRun.texts(rv.getChildAt(i)).contains(text)) {
                        return rv.getChildAt(i);
                    }
                }
            }
        }
        throw new AssertionError("no row " + text + " in tab " + type);
    }

    @Test
    public void showsTheDayPickedInTheWeekOrCalendarByChildAndCategory() throws Exception {
        ClassPlanActivity cp = open();
        String screen = AppRun.screen(cp);
        assertTrue(screen, screen.contains("个人·3, 小组·1, 集体·1, 户外·1"));
        assertEquals(Arrays.asList(
                Arrays.asList("明明", "学习穿脱外套", "记录", "更多"),
                Arrays.asList("思思", "粉红塔的基本操作", "记录", "更多"),
                Arrays.asList("墨墨", "七步洗手法", "记录", "更多")), rows(cp, 0));

        // The week on top: tomorrow (yesterday on the week's last day) holds other plans.
        Calendar c = Calendar.getInstance();
        boolean tomorrowInWeek = c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY;
        Calendar other = Calendar.getInstance();
        other.setTime(day(tomorrowInWeek ? 1 : -1));
        AppRun.tap(cp.findViewById(R.id.vfPlanCalendar), String.valueOf(other.get(Calendar.DAY_OF_MONTH)));
        if (tomorrowInWeek) {
            assertEquals(Arrays.asList(Arrays.asList("欣欣", "触觉板配对", "记录", "更多")), rows(cp, 0));
        } else {
            assertEquals(2, rows(cp, 0).size());
        }

        // The calendar under the date in the head: two days ago.
        AppRun.click(cp, R.id.tv_head_middle);
        pick(dialog(), day(-2));
        assertEquals(Arrays.asList(Arrays.asList("浩浩", "触觉板配对", "记录", "更多")), rows(cp, 0));
        assertTrue(AppRun.screen(cp).contains("个人·1, 小组·0, 集体·1, 户外·0"));

        // Back to today; the personal tab's children are its filter.
        AppRun.click(cp, R.id.tv_head_middle);
        AppRun.click(dialog().findViewById(R.id.tv_to_today));
        // Closed without a choice, the filter turns its arrow back up.
        AppRun.click(cp, R.id.rl_choose_child);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(360f, (float) ReflectionHelpers.getField(cp.findViewById(R.id.iv_child_arrow).getAnimation(), "mToDegrees"), 0f);
        AppRun.click(cp, R.id.rl_choose_child);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(Arrays.asList("明明", "思思", "墨墨", "全部", "确定", "重置"), AppRun.texts(pop.getContentView()));
        AppRun.tap(pop.getContentView(), "思思");
        AppRun.tap(pop.getContentView(), "确定");
        assertEquals(Arrays.asList(Arrays.asList("思思", "粉红塔的基本操作", "记录", "更多")), rows(cp, 0));
        assertEquals("思思", ((android.widget.TextView) cp.findViewById(R.id.tv_child)).getText().toString());

        // And its categories: with the child, the category of another child's plan leaves none.
        AppRun.click(cp, R.id.rl_category_mid);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(Arrays.asList("穿衣", "粉红塔", "洗手", "全部", "确定", "重置"), AppRun.texts(pop.getContentView()));
        AppRun.tap(pop.getContentView(), "洗手");
        AppRun.tap(pop.getContentView(), "确定");
        assertEquals(0, rows(cp, 0).size());
    }

    @Test
    public void movesDeletesAndShowsPlansBehindTheirDialogs() throws Exception {
        ClassPlanActivity cp = open();
        long today = day(0).getTime() / 1000;

        // More, then "a day on": 明明's plan goes to tomorrow.
        AppRun.click(row(cp, 0, "明明").findViewById(R.id.more_fl));
        assertEquals(Arrays.asList("顺延一天", "修改日期", "删除", "取消"), AppRun.texts(dialog().getWindow().getDecorView()));
        AppRun.click(dialog().findViewById(R.id.day_after_day_tv));
        assertEquals(today + 86400, teachPlan("2001").getJSONObject("result").getLongValue("execute_time"));
        assertEquals(2, rows(cp, 0).size());

        // More, then "change the date": 思思's plan to the day picked in the calendar.
        AppRun.click(row(cp, 0, "思思").findViewById(R.id.more_fl));
        AppRun.click(dialog().findViewById(R.id.edit_plan_date_tv));
        pick(dialog(), day(3));
        assertEquals(day(3).getTime() / 1000, teachPlan("2002").getJSONObject("result").getLongValue("execute_time"));
        assertEquals(Arrays.asList(Arrays.asList("墨墨", "七步洗手法", "记录", "更多")), rows(cp, 0));

        // 墨墨's plan is shown: unticked it is not at once; ticked again after the confirmation.
        View box = row(cp, 0, "墨墨").findViewById(R.id.select_cb);
        AppRun.click(box);
        assertEquals("0", teachPlan("2006").getJSONObject("result").getString("is_show"));
        AppRun.click(row(cp, 0, "墨墨").findViewById(R.id.select_cb));
        assertEquals(Arrays.asList("确定该幼儿已展示吗？", "确定", "不再提示", "取消"), AppRun.texts(dialog().getWindow().getDecorView()));
        // "Don't ask again": from now on a tick shows the plan at once.
        AppRun.click(dialog().findViewById(R.id.never_notify_cb));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        assertEquals("1", teachPlan("2006").getJSONObject("result").getString("is_show"));
        AppRun.click(row(cp, 0, "墨墨").findViewById(R.id.select_cb));
        assertEquals("0", teachPlan("2006").getJSONObject("result").getString("is_show"));
        AppRun.click(row(cp, 0, "墨墨").findViewById(R.id.select_cb));
        assertEquals("1", teachPlan("2006").getJSONObject("result").getString("is_show"));

        // The group's plan is deleted once the deletion is confirmed.
        AppRun.click(row(cp, 1, "红蓝数棒").findViewById(R.id.more_fl));
        AppRun.click(dialog().findViewById(R.id.delete_tv));
        assertEquals(Arrays.asList("确定要删除吗？", "删除", "取消"), AppRun.texts(dialog().getWindow().getDecorView()));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        assertNotEquals(200, teachPlan("2003").getIntValue("ret_code"));
        assertTrue(AppRun.screen(cp).contains("个人·1, 小组·0, 集体·1, 户外·1"));
        assertFalse(AppRun.screen(cp).contains("红蓝数棒"));
    }

    @Test
    public void anotherClassesPlansCannotBeShown() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        AppRun.click(home, R.id.rl_main_mid);
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tap(classes.getContentView(), "中二班");
        AppRun.tap(home.getWindow().getDecorView(), "班级教案");
        ClassPlanActivity cp = (ClassPlanActivity) AppRun.next();
        assertEquals(Arrays.asList(Arrays.asList("熙熙", "数棒与数字卡", "记录", "更多")), rows(cp, 0));

        android.widget.CheckBox box = row(cp, 0, "熙熙").findViewById(R.id.select_cb);
        AppRun.click(box);
        assertTrue(AppRun.texts(dialog().getWindow().getDecorView()).contains("只能删除本班的任务"));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        assertFalse(box.isChecked());
        assertEquals("0", teachPlan("2024").getJSONObject("result").getString("is_show"));
    }
}
