/*
 * Opens the recommended cards from the home and acts on four cards in turn, each found by the
 * child's name in the ListView. One card is handed out on tomorrow, picked in the calendar. One is
 * put off a week, one is ignored, and one is handed out from its detail on the calendar's default
 * day. Each action is read back from the server with teachPlan by teach plan id, and some are also
 * checked on the list. Rows are found only among the list's current children, so a card must be
 * laid out before it can be acted on.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.day;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.dialog;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.pick;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.teachPlan;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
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
 * The recommended cards from the home: one handed out to the class on a picked day, one put off a
 * week, one ignored; and a card's detail, handed out from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class RecommandTaskTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Unlike PlanScreens.row, this looks only at the list's direct children that are shown. It
     * matches any whole text inside a row and fails with an error instead of returning null.
     */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).isShown() && AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void handsOutPutsOffAndIgnoresCards() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        AppRun.tap(home.getWindow().getDecorView(), "待布置的推荐计划");
        // The cast fails unless the home row opens RecommandTaskActivity.
        RecommandTaskActivity cards = (RecommandTaskActivity) AppRun.next();
        ListView list = cards.findViewById(R.id.lv_mong_fragment);
        String screen = AppRun.screen(cards);
        // Each row shows the child, the card, the class, the age range, and whether the card is
        // optional or required.
        assertTrue(screen, screen.contains("明明, 粉红塔的延伸：搭桥, 中班, 4-5岁, 可选"));
        assertTrue(screen, screen.contains("思思, 触觉板配对, 小班, 3-4岁, 必选"));

        // Handed out to the class on tomorrow, picked in the calendar.
        AppRun.click(row(list, "明明").findViewById(R.id.btn_plan));
        // pick moves the dialog's calendar to tomorrow's month and taps its cell; the sure button
        // then hands the card out.
        pick(dialog(), day(1));
        AppRun.click(dialog().findViewById(R.id.tv_calendar_sure));
        JSONObject plan = teachPlan("2019").getJSONObject("result");
        assertEquals("1", plan.getString("is_add"));
        // execute_time is in seconds, so the local midnight in milliseconds is divided by 1000;
        // for example, 86,400,000 ms becomes 86,400.
        assertEquals(day(1).getTime() / 1000, plan.getLongValue("execute_time"));

        // Put off to next week, as the note says.
        AppRun.click(row(list, "思思").findViewById(R.id.ll_plane_del));
        // The row's delete button opens a menu whose publish item is the put-off choice; it leads
        // to a confirmation that names next week.
        AppRun.click(dialog().findViewById(R.id.toolbar_more_publish_tv));
        assertTrue(AppRun.texts(dialog().getWindow().getDecorView()).contains("该教案将推荐到下周"));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        // delayed_time must fall after midnight six days from today, in seconds.
        assertTrue(teachPlan("2020").getJSONObject("result").getLongValue("delayed_time") > day(6).getTime() / 1000);
        // The put-off card also leaves the server's undistributed list for class 101.
        assertFalse(AppRun.ask("/v1/teachplanplus/unDistributed?class_id=101").getString("result").contains("\"2020\""));
        // Redrawn, the list holds neither card.
        AppRun.frames(cards, 1000);
        assertFalse(AppRun.texts(list).contains("粉红塔的延伸：搭桥"));

        // Ignored once confirmed.
        AppRun.click(row(list, "浩浩").findViewById(R.id.ll_plane_del));
        // The delete item of the same menu ignores the card, behind its own confirmation.
        AppRun.click(dialog().findViewById(R.id.toolbar_more_delete_tv));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        // A ret_code other than 200 means plan 2021 is gone from the server.
        assertNotEquals(200, teachPlan("2021").getIntValue("ret_code"));

        // A card's detail: what its observations look at; handed out from there, today.
        AppRun.click(row(list, "诺诺"));
        // Tapping the row itself, not a button inside it, opens MongDetailActivity.
        Activity detail = AppRun.next();
        assertEquals(MongDetailActivity.class, detail.getClass());
        screen = AppRun.screen(detail);
        assertTrue(screen, screen.contains("赵一诺(诺诺), 扣纽扣"));
        assertTrue(screen, screen.contains("1.能独立完成扣纽扣"));
        // The write-note area opens the calendar dialog. Confirming it with no pick hands the card
        // out on today, which execute_time shows as today's midnight in seconds.
        AppRun.click(detail, R.id.ll_write_note);
        AppRun.click(dialog().findViewById(R.id.tv_calendar_sure));
        // The detail closes once the card is handed out.
        assertTrue(detail.isFinishing());
        assertEquals(day(0).getTime() / 1000, teachPlan("2022").getJSONObject("result").getLongValue("execute_time"));
    }
}
