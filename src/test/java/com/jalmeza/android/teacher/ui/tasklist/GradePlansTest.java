/*
 * Drives the app from login through the class's children to one child's plans screen, and checks
 * the day's cards by category, the day before through the left arrow, and one card's detail. On
 * the detail, the show mark is set and cleared through a confirmation dialog, and each change is
 * read back from the server with teachPlan. The card is then deleted from the header's more menu.
 * The steps depend on their order: showing, unshowing and deleting all act on teach plan 2001, the
 * card opened from today's list, and the final checks expect it gone both from the server and from
 * the list.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.dialog;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.teachPlan;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * A child's plans: from the child's home, the day's cards by category, the day before, and a
 * card's detail with its observations, marked shown and unshown behind the confirmation, then
 * deleted, which takes it out of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class GradePlansTest {

    /**
     * Runs after every test, whether it passed or failed, so the server started inside the test is
     * always stopped.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Depth-first search for the first shown ListView under view, checking the view itself first
     * and then each child in order. isShown also needs every ancestor to be visible, so a list
     * inside a hidden page is passed over.
     */
    static ListView list(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Non-group views, and groups with no shown list below them, end here with null; the
        // caller does not check for null.
        return null;
    }

    @Test
    public void childsPlansOfADayAndACardsDetail() throws Exception {
        AppRun.startServer();
        // Login may start several activities. The loop after this line empties Robolectric's queue
        // of started activities, so only those started by the taps below are left to take.
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        AppRun.tap(home.getWindow().getDecorView(), "班级幼儿");
        Activity grade = AppRun.next();
        AppRun.tap(grade.getWindow().getDecorView(), "张小明(明明)");
        Activity child = AppRun.next();
        AppRun.tap(child.getWindow().getDecorView(), "任务");
        Activity plans = AppRun.next();
        // The child's tasks entry must open GradePlansActivity and not some other screen.
        assertEquals(GradePlansActivity.class, plans.getClass());
        String screen = AppRun.screen(plans);
        // The category header carries its card count, followed by the child's nickname and the
        // card title.
        assertTrue(screen, screen.contains("日常生活 (2), 明明, 学习穿脱外套"));
        assertTrue(screen, screen.contains("擦桌子"));
        assertTrue(screen, screen.contains("语言 (1)"));

        // The left arrow moves to the day before, which has its own card in another category and
        // none of today's.
        AppRun.click(plans, R.id.cardlist_leftarrow_iv);
        screen = AppRun.screen(plans);
        assertTrue(screen, screen.contains("感官 (1), 明明, 粉红塔的基本操作"));
        assertFalse(screen, screen.contains("学习穿脱外套"));
        // The right arrow returns to today, so the card tapped next is back in the list.
        AppRun.click(plans, R.id.cardlist_rightarrow_iv);

        // The card opens its detail: the child, the plan and what its observations look at.
        ListView list = list(plans.getWindow().getDecorView());
        // The title is tapped in the list found above, which opens the card's detail.
        AppRun.tap(list, "学习穿脱外套");
        Activity detail = AppRun.next();
        assertEquals(GradePlanDetailActivity.class, detail.getClass());
        screen = AppRun.screen(detail);
        assertTrue(screen, screen.contains("明明, 学习穿脱外套"));
        // A new card starts unshown, with a prompt to tap to show it, and with no observation
        // recorded yet.
        assertTrue(screen, screen.contains("老师还没有展示，点击展示"));
        assertTrue(screen, screen.contains("1.能独立完成学习穿脱外套"));
        assertTrue(screen, screen.contains("还没有观察记录， 点击记录"));

        // Shown once confirmed, then unshown the same way.
        AppRun.click(detail, R.id.tv_plan_show_title);
        // The confirmation shows its message, then OK, then cancel, in that order.
        assertEquals(Arrays.asList("确定该幼儿已展示吗？", "确定", "取消"), AppRun.texts(dialog().getWindow().getDecorView()));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        // After OK, the server holds is_show "1" for plan 2001, the card opened here.
        assertEquals("1", teachPlan("2001").getJSONObject("result").getString("is_show"));
        assertTrue(AppRun.screen(detail).contains("王丽 已标记 已展示"));
        // The show time appears only once the card is marked shown.
        assertTrue(detail.findViewById(R.id.tv_plan_show_time).isShown());
        // Unshowing goes through the same confirmation; only its OK is pressed, and is_show must
        // return to "0".
        AppRun.click(detail, R.id.tv_plan_show_del);
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        assertEquals("0", teachPlan("2001").getJSONObject("result").getString("is_show"));

        // Deleted from its more menu: the detail closes and the list lets the card go.
        AppRun.click(detail, R.id.iv_head_right_one);
        AppRun.click(dialog().findViewById(R.id.delete_tv));
        // Deleting closes the detail activity.
        assertTrue(detail.isFinishing());
        // Any ret_code but 200 from teachplan/info means the server no longer has plan 2001.
        assertNotEquals(200, teachPlan("2001").getIntValue("ret_code"));
        // The list is checked only after AppRun.result(plans, detail) has taken the finished
        // detail back to the plans screen.
        AppRun.result(plans, detail);
        assertFalse(AppRun.screen(plans).contains("学习穿脱外套"));
    }
}
