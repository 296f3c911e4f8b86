package com.jalmeza.android.teacher.ui.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.dialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

/**
 * The home's plan tab (PlansFragment): the class's plan of the day by way of teaching, and a
 * lesson plan taken out of it in edit mode once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PlansTabTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void showsTheDaysPlanAndTakesALessonOut() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Robolectric's TabHost keeps the tabs without drawing their indicators: the tab is chosen
        // by its tag, the name the indicator shows.
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(home.getString(R.string.main_tab_plans));
        AppRun.settle();
        View life = home.findViewById(R.id.lesson_plan_life);
        assertEquals("[学习穿脱外套, 2]", AppRun.texts(life).toString());
        assertEquals("[粉红塔的基本操作, 1]", AppRun.texts(home.findViewById(R.id.lesson_plan_activity)).toString());
        List<String> screen = AppRun.texts(home.findViewById(R.id.notiSv));
        assertTrue(screen.toString(), screen.stream().anyMatch(t -> t.startsWith("最后修改") && t.endsWith("by 王丽")));

        AppRun.click(home, R.id.btn_discover_choose);
        AppRun.click(life.findViewById(R.id.iv_plan_del));
        assertTrue(AppRun.texts(dialog().getWindow().getDecorView()).contains("确定要删除吗？"));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        assertFalse(AppRun.texts(life).contains("学习穿脱外套"));
        String plan = AppRun.ask("/v1/plan/detail?class_id=101").getJSONObject("result").getString("lesson_plan");
        assertFalse(plan, plan.contains("\"501\""));
        assertTrue(plan, plan.contains("\"504\""));
    }
}
