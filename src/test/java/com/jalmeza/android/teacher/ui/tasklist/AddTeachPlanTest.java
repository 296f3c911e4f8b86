/*
 * Adds lesson plans through the 添加教案 screen opened from the class plans, and checks each step's
 * toast and the stored teach plans. pickLesson picks a plan in the library and returns to the add
 * screen; plans() reads the list the server gives for class 101, and its last entry is taken as
 * the one just added. The test first saves with fields missing to walk the checks in order, then
 * adds a plan for one child, then one for the whole class after a child had been picked.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.day;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.dialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * "添加教案" on the class plans: a lesson plan picked in the library for the shown day, for one
 * child picked in the class or for the whole class; what is missing shows the code's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class AddTeachPlanTest {

    /**
     * Stops the stub server after the test, pass or fail.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The lesson plan whose aim the library shows, picked with its "选用". */
    private static void pickLesson(Activity add, String aim) throws Exception {
        AppRun.click(add, R.id.ll_choose_teaching_plan);
        Activity library = AppRun.next();
        AppRun.frames(library, 100);
        // The library row is found by its aim text, and the 选用 button inside that row is clicked.
        AppRun.click(PlanScreens.row(library.getWindow().getDecorView(), aim).findViewById(R.id.btn_discover_choose));
        // AppRun.back returns to the add screen so the choice can be checked there.
        AppRun.back(add, library);
    }

    /** The teach plans of the day that the server holds (teacher_plan_list). */
    private static JSONArray plans() throws Exception {
        // Each call asks again, so it reflects adds made since the last call.
        return AppRun.ask("/v1/teachplan/getTeachPlanList?class_id=101").getJSONObject("result").getJSONArray("teacher_plan_list");
    }

    @Test
    public void addsALessonPlanForAChildOrTheClass() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        AppRun.tap(home.getWindow().getDecorView(), "班级教案");
        Activity cp = AppRun.next();
        assertTrue(AppRun.screen(cp).contains("添加教案"));
        AppRun.click(cp, R.id.tv_head_right_one);
        Activity add = AppRun.next();
        String screen = AppRun.screen(add);
        assertTrue(screen, screen.contains("选择教案, 请选择, 选择教学对象, 请选择, 添加"));
        AppRun.click(add, R.id.ll_plan_add);
        assertEquals("请选择教案", ShadowToast.getTextOfLatestToast());
        pickLesson(add, "能独立穿脱外套并整理好");
        AppRun.click(add, R.id.ll_plan_add);
        // Saving checks the lesson plan first, then the teaching object; each toast appears only
        // once the fields before it are set.
        assertEquals("请选择教学对象", ShadowToast.getTextOfLatestToast());

        // One child: the object, then the child picked in the class.
        AppRun.click(add, R.id.ll_choose_teaching_object);
        assertEquals("[全班教学, 个别教学, 取消]", AppRun.texts(dialog().getWindow().getDecorView()).toString());
        AppRun.tap(dialog().getWindow().getDecorView(), "个别教学");
        AppRun.click(add, R.id.ll_plan_add);
        // With 个别教学 picked, a child is also required.
        assertEquals("请选择班级幼儿", ShadowToast.getTextOfLatestToast());
        AppRun.click(add, R.id.ll_choose_grade_child);
        Activity children = AppRun.next();
        AppRun.tap(children.getWindow().getDecorView(), "李思思(思思)");
        AppRun.back(add, children);
        screen = AppRun.screen(add);
        assertTrue(screen, screen.contains("学习穿脱外套, 选择教学对象, 个别教学, 选择幼儿, 李思思Lucy, 添加"));
        AppRun.click(add, R.id.ll_plan_add);
        assertEquals("添加教案成功", ShadowToast.getTextOfLatestToast());
        // The newest plan is the list's last entry; plans() is called twice, each time as a fresh
        // request.
        JSONObject added = plans().getJSONObject(plans().size() - 1);
        assertEquals("501", added.getString("lesson_plan_id"));
        assertEquals("1002", added.getString("child_id"));
        // execute_time is day(0) in seconds plus 10 × 3600 + 16 × 60 + 16 = 36976 seconds, which
        // is 10:16:16 on that day.
        assertEquals(day(0).getTime() / 1000 + 10 * 3600 + 16 * 60 + 16, added.getLongValue("execute_time"));
        AppRun.back(cp, add);
        screen = AppRun.screen(cp);
        assertTrue(screen, screen.contains("思思, 学习穿脱外套, 记录, 更多") && screen.contains("个人·4"));

        // The whole class, chosen after a child was picked for one.
        AppRun.click(cp, R.id.tv_head_right_one);
        add = AppRun.next();
        pickLesson(add, "能用抹布按顺序擦净桌面");
        AppRun.click(add, R.id.ll_choose_teaching_object);
        AppRun.tap(dialog().getWindow().getDecorView(), "个别教学");
        AppRun.click(add, R.id.ll_choose_grade_child);
        children = AppRun.next();
        AppRun.tap(children.getWindow().getDecorView(), "李思思(思思)");
        AppRun.back(add, children);
        AppRun.click(add, R.id.ll_choose_teaching_object);
        AppRun.tap(dialog().getWindow().getDecorView(), "全班教学");
        AppRun.click(add, R.id.ll_plan_add);
        added = plans().getJSONObject(plans().size() - 1);
        assertEquals("503", added.getString("lesson_plan_id"));
        // 个别教学 and a child were set before 全班教学, yet the saved child_id is an empty string, so
        // switching to the whole class drops the picked child.
        assertEquals("", added.getString("child_id"));
        AppRun.back(cp, add);
        assertTrue(AppRun.screen(cp).contains("个人·4, 小组·1, 集体·2, 户外·1"));
    }
}
