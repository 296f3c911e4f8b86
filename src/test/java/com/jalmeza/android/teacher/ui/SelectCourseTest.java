/*
 * Robolectric tests of the course picker, reached two ways: from the notes list's Montessori entry
 * and from a new plan's add-course button. Each test starts the stub server and logs in itself,
 * and stopServer stops the server after each test. The picker's contents are compared as the
 * comma-joined text that AppRun.screen returns, in the order of category, groups, courses and each
 * course's count. The plan list is checked before and after narrowing by age, and choosing a plan
 * carries the test back through the picker to the note.
 */
package com.jalmeza.android.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.plans.CreatePlanActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.utils.ACache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

import stubserver.StubServer;

/**
 * A Montessori note's lesson plan chosen through the courses (SelectCourseActivity), then a
 * course's lesson plans narrowed by age (CourseListActivity); the note opens on the plan. A new
 * plan's picker shows a category's groups and courses from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SelectCourseTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void picksANotesLessonPlanThroughTheCourses() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The picker fetches theory 1's content, which the home cached, when that cache is gone.
        ACache.get(RuntimeEnvironment.getApplication()).remove("");
        AppRun.tap(home.getWindow().getDecorView(), "观察记录");
        Activity notes = AppRun.next();
        AppRun.click(notes, R.id.observer_note_indexlist_italy_montessori_tv);
        Activity courses = AppRun.next();
        String screen = AppRun.screen(courses);
        assertTrue(screen, screen.contains("日常生活, 感官, 数学, 语言, 照顾自己, 穿衣, 2, 洗手, 1, 照顾环境, 擦桌子, 1"));
        // Tapping another category swaps the groups and courses shown; the test then returns to
        // the first category before opening its course.
        AppRun.tap(courses.getWindow().getDecorView(), "感官");
        screen = AppRun.screen(courses);
        assertTrue(screen, screen.contains("语言, 视觉, 粉红塔, 2, 触觉, 触觉板, 1"));
        AppRun.tap(courses.getWindow().getDecorView(), "日常生活");
        AppRun.tap(courses.getWindow().getDecorView(), "穿衣");
        Activity list = AppRun.next();
        assertEquals("[穿衣, 学习穿脱外套, 扣纽扣]", AppRun.texts(list.getWindow().getDecorView()).toString());

        // The age bar runs from 1 to 6 in half years: from 4.5 the plan for 3 to 4 is left out.
        AppRun.click(list, R.id.iv_head_right_one);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View bar = pop.getContentView().findViewById(R.id.rangebar_age);
        // The thumb radius is 10 dp converted to pixels; the usable track runs from radius to the
        // width minus radius.
        float radius = 10 * list.getResources().getDisplayMetrics().density;
        // Eleven half-year values give ten steps, so seven steps from 1 land on 4.5; with density
        // 1 and a 400 px bar, radius is 10 and x = 10 + 7 × 380 / 10 = 276.
        float x = radius + 7 * (bar.getWidth() - 2 * radius) / 10;
        long t = SystemClock.uptimeMillis();
        // The down event at the track's left end grabs the lower thumb; the move and up events at
        // x, 50 and 100 ms later, drag it there along the bar's vertical middle.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, radius, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        AppRun.click(pop.getContentView().findViewById(R.id.btn_ensure_select));
        assertEquals("[穿衣, 扣纽扣]", AppRun.texts(list.getWindow().getDecorView()).toString());

        AppRun.tap(list.getWindow().getDecorView(), "扣纽扣");
        // Choosing a plan closes the plan list and then the picker in turn, and the notes list
        // then opens the note screen with that plan.
        AppRun.back(courses, list);
        AppRun.back(notes, courses);
        Activity note = AppRun.next();
        assertEquals(ObserverInfoActivity.class, note.getClass());
        assertTrue(AppRun.screen(note), AppRun.texts(note.getWindow().getDecorView()).containsAll(Arrays.asList("关联教案", "扣纽扣", "1. 能独立完成扣纽扣")));
    }

    @Test
    public void aNewPlansCoursePickerShowsTheCategorysGroupsAndCourses() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // As a plan calendar opens a new personal plan for today (nothing in the app does now).
        Calendar today = Calendar.getInstance();
        // The extras carry the year, the 1-based month (Calendar months start at 0), the day,
        // class 101 and the personal plan type.
        Activity plan = AppRun.start(new Intent(home, CreatePlanActivity.class).putExtra("_year_", today.get(Calendar.YEAR))
                .putExtra("_month_", today.get(Calendar.MONTH) + 1).putExtra("_day_", today.get(Calendar.DAY_OF_MONTH))
                .putExtra("_class_id_", "101").putExtra("type", CreatePlanActivity.TYPE_CLASS_PLAN_PERSONAL));
        AppRun.click(plan, R.id.add_course_iv);
        Activity courses = AppRun.next();
        String screen = AppRun.screen(courses);
        // Only the groups and courses are checked here, with the same counts the notes path
        // showed.
        assertTrue(screen, screen.contains("照顾自己, 穿衣, 2, 洗手, 1, 照顾环境, 擦桌子, 1"));
        AppRun.tap(courses.getWindow().getDecorView(), "穿衣");
        Activity list = AppRun.next();
        assertEquals("[穿衣, 学习穿脱外套, 扣纽扣]", AppRun.texts(list.getWindow().getDecorView()).toString());
    }
}
