package com.jalmeza.android.teacher.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/**
 * Setting up the teaching mode: the plans tab of a teacher whose class isn't set up (seeded
 * 13800138002, class 103) offers it; PlansIntroActivity, PlansTheoryActivity, PlansGradeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PlansIntroTest {

    private static final String NOT_SET = "开启教学模式，制定每日计划";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void thePlansTabSetsUpTheTeachingMode() throws Exception {
        AppRun.startServer();
        Activity home = plansTab();
        assertTrue(AppRun.screen(home).contains(NOT_SET));
        AppRun.click(home, R.id.common_login_tv);
        Activity intro = AppRun.next();
        AppRun.click(intro, R.id.btn_set_begin);
        Activity theory = AppRun.next();
        AppRun.click(theory, R.id.btn_set_next);
        assertEquals("请选择教学模式", ShadowToast.getTextOfLatestToast());
        pick(theory, R.id.ngv_theory, "意大利蒙特梭利为主");
        AppRun.click(theory, R.id.btn_set_next);
        Activity grade = AppRun.next();
        // The grades are those of the chosen theory.
        assertEquals(List.of("小班", "中班"), AppRun.texts(grade.findViewById(R.id.ngv_plans_grade)));
        AppRun.click(grade, R.id.btn_set_next);
        assertEquals("请选择班级性质", ShadowToast.getTextOfLatestToast());
        pick(grade, R.id.ngv_plans_grade, "中班");
        AppRun.click(grade, R.id.btn_set_next);
        // The screen ends after its animation (4 s) and the server's answer.
        AppRun.pass(4000);
        assertTrue(grade.isFinishing());
        AppRun.result(theory, grade);
        AppRun.result(intro, theory);
        AppRun.result(home, intro);

        JSONObject cls = AppRun.ask("/v1/class/detail?class_id=103").getJSONObject("result");
        assertEquals("5", cls.getString("theory_id"));
        assertEquals("中班", cls.getString("grade_name"));
        assertEquals("20", cls.getString("status"));
        // The tab now shows the class's plan of the day instead of the offer.
        String shown = AppRun.screen(home);
        assertFalse(shown, shown.contains(NOT_SET));
        assertTrue(shown, shown.contains("大一班") && shown.contains("生活活动"));
    }

    @Test
    public void setLaterLeavesTheClassAsItWas() throws Exception {
        AppRun.startServer();
        Activity home = plansTab();
        AppRun.click(home, R.id.common_login_tv);
        Activity intro = AppRun.next();
        AppRun.click(intro, R.id.btn_set_begin);
        Activity theory = AppRun.next();
        pick(theory, R.id.ngv_theory, "蒙特梭利为主");
        AppRun.click(theory, R.id.btn_set_next);
        Activity grade = AppRun.next();
        pick(grade, R.id.ngv_plans_grade, "大班");
        // "Set later" on the last step closes every step back to the tab.
        AppRun.click(grade, R.id.tv_not_set);
        AppRun.result(theory, grade);
        assertTrue(theory.isFinishing());
        AppRun.result(intro, theory);
        assertTrue(intro.isFinishing());
        AppRun.result(home, intro);

        assertEquals("10", AppRun.ask("/v1/class/detail?class_id=103").getJSONObject("result").getString("status"));
        assertTrue(AppRun.screen(home).contains(NOT_SET));
    }

    /** The plans tab of the home of the teacher whose class isn't set up. */
    private static Activity plansTab() throws Exception {
        Activity home = AppRun.login("13800138002", "abc123");
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        AppRun.settle();
        return home;
    }

    /** Taps the grid's item with the text. */
    private static void pick(Activity screen, int grid, String text) {
        AdapterView<?> items = screen.findViewById(grid);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (AppRun.texts(item).contains(text)) {
                items.performItemClick(item, items.getFirstVisiblePosition() + i, i);
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + AppRun.texts(items));
    }
}
