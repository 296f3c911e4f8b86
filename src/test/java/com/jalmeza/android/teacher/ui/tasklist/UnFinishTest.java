package com.jalmeza.android.teacher.ui.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.dialog;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.row;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.teachPlan;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The older list of plans not shown (UnFinishActivity), which nothing in the app opens, started as
 * its intent would be: a row opens the plan's detail, and "确认已展示", once confirmed, marks the
 * plan shown and takes its row off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class UnFinishTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aRowOpensItsDetailAndIsTakenOffOnceConfirmedShown() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The home's to-do row, whose intent (class, name, item) once opened this screen.
        AppRun.tap(home.getWindow().getDecorView(), "未展示的计划");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = AppRun.start(intent.setClass(home, UnFinishActivity.class));
        View list = screen.findViewById(R.id.lv_mong_fragment);

        AppRun.click(row(list, "七步洗手法"));
        assertEquals(UnShowDetailActivity.class, AppRun.next().getClass());

        AppRun.click(row(list, "七步洗手法").findViewById(R.id.btn_plan_left));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        AppRun.frames(screen, 1000);
        assertEquals("1", teachPlan("2015").getJSONObject("result").getString("is_show"));
        assertFalse(AppRun.texts(list).contains("七步洗手法"));
    }
}
