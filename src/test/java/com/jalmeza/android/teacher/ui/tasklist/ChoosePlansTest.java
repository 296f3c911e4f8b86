/*
 * Attaches a lesson plan and two children to the day's plan from the home's plans tab, then checks
 * the toast, the plan detail from the server and the section's texts. The tab is switched and put
 * in edit mode before the section's add cell opens ChoosePlansActivity; saving is first tried with
 * no lesson plan.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.plans.ChoosePlansActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The plan tab in edit mode: a lesson plan from the library and two children of the class are
 * attached to the day's plan (ChoosePlansActivity, PlanChildListActivity); saving without a lesson
 * plan shows the code's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ChoosePlansTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void attachesALessonPlanAndChildrenToThePlan() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(home.getString(R.string.main_tab_plans));
        // The tab is chosen by its tag string, then AppRun.settle runs before the edit button is
        // clicked.
        AppRun.settle();
        AppRun.click(home, R.id.btn_discover_choose);
        // This section's add cell is used here, and its texts are checked at the end.
        View life = home.findViewById(R.id.lesson_plan_life);
        AppRun.click(life.findViewById(R.id.ll_add_plans));
        Activity choose = AppRun.next();
        assertEquals(ChoosePlansActivity.class, choose.getClass());
        AppRun.click(choose, R.id.tv_plans_save);
        assertEquals("请添加教案", ShadowToast.getTextOfLatestToast());

        AppRun.click(choose, R.id.ll_choose_plan);
        Activity library = AppRun.next();
        AppRun.frames(library, 100);
        AppRun.click(PlanScreens.row(library.getWindow().getDecorView(), "掌握七步洗手的顺序").findViewById(R.id.btn_discover_choose));
        AppRun.back(choose, library);

        // The "add" cell of the children opens the class to pick from.
        AdapterView<?> grid = choose.findViewById(R.id.gv_observer_child);
        // Position 0 of the children grid is the add cell while no child is attached.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppRun.settle();
        Activity children = AppRun.nextCopied();
        AppRun.tap(children.getWindow().getDecorView(), "李思思");
        AppRun.tap(children.getWindow().getDecorView(), "王浩然");
        // The select button's text ends with the count of picked children, here 2.
        assertTrue(AppRun.screen(children).endsWith("选择(2)]"));
        AppRun.click(children, R.id.tv_critical_child_select);
        AppRun.back(choose, children);
        String screen = AppRun.screen(choose);
        assertTrue(screen, screen.contains("选择教案, 七步洗手法, 保存, 添加宝宝, 李思思, 王浩然"));

        AppRun.click(choose, R.id.tv_plans_save);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        String plan = AppRun.ask("/v1/plan/detail?class_id=101").getJSONObject("result").getString("lesson_plan");
        // The match is on the serialized string, so it depends on key order and no spaces: lesson
        // plan 502 with children 1002 and 1003, in that order.
        assertTrue(plan, plan.contains("\"lesson_plan_id\":\"502\",\"child_list\":[\"1002\",\"1003\"]"));
        AppRun.back(home, choose);
        // The section shows each lesson plan title followed by a number, 2 for both here, then the
        // add cell.
        assertEquals("[学习穿脱外套, 2, 七步洗手法, 2, 添加教案]", AppRun.texts(life).toString());
    }
}
