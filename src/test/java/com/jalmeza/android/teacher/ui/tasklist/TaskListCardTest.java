/*
 * Builds the card screen's intent by hand from the student extra that the child's home received,
 * then checks the day page that TaskListCardActivity shows. A lesson picked in
 * ObserverDiscoversActivity comes back as that activity's result, and is checked both in the
 * server's plan list for the day and on the page. A card is then deleted through its confirmation.
 * The day page is looked up again after each change, because shownDay returns whichever
 * TaskCardFragment is visible at that moment.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.day;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.dialog;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.row;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.teachPlan;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.fragment.tasklist.TaskCardFragment;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * A child's task cards of a day: a lesson plan picked in the lesson library added to the day, and
 * a card deleted once confirmed. Nothing in the app starts the screen: it is started here with the
 * child that the child's home holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class TaskListCardTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The page of the day shown. */
    static View shownDay(TaskListCardActivity cards) {
        // Of the TaskCardFragments the manager holds, the first whose user-visible hint is set and
        // whose view already exists is taken as the day on screen.
        for (Fragment f : cards.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskCardFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        // Fails instead of returning null, so a caller never gets a missing page.
        throw new AssertionError("no day shows");
    }

    @Test
    public void addsAndDeletesThePlansOfADay() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        AppRun.tap(home.getWindow().getDecorView(), "班级幼儿");
        Activity grade = AppRun.next();
        AppRun.tap(grade.getWindow().getDecorView(), "张小明(明明)");
        Activity child = AppRun.next();
        Intent intent = new Intent(child, TaskListCardActivity.class);
        // The extra is copied as is under the same key, so the card screen gets the same child
        // that the child's home shows.
        intent.putExtra("_student_info", child.getIntent().getSerializableExtra("_student_info"));
        TaskListCardActivity cards = (TaskListCardActivity) AppRun.start(intent);
        View page = shownDay(cards);
        // The row's texts are joined in order: title, age range, required, and the
        // write-observation action. On failure, the message lists every text on the page.
        assertEquals(AppRun.texts(page).toString(), "学习穿脱外套, 3-4岁, 必选, 写观察记录",
                String.join(", ", AppRun.texts(row(page, "学习穿脱外套"))));
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).contains("擦桌子"));
        // The page carries a last-modified line ending with the editor's name.
        assertTrue(AppRun.texts(page).stream().anyMatch(t -> t.startsWith("最后修改") && t.endsWith("by 王丽")));

        // Added from the lesson library to the day shown.
        AppRun.tap(page, "添加到教案");
        Activity library = AppRun.next();
        assertEquals(ObserverDiscoversActivity.class, library.getClass());
        // The row is matched by its text as AppRun reads it, image marker included, and its choose
        // button is tapped.
        AppRun.tap(row(library.getWindow().getDecorView(), "七步洗手法 [image]"), "选用");
        // Only after the library's result reaches the card screen are the success toast and the
        // added lesson checked.
        AppRun.result(cards, library);
        assertEquals("添加教案成功", ShadowToast.getTextOfLatestToast());
        // execute_time is today's midnight in seconds, the same unit the server returns for a
        // plan's day.
        String day = AppRun.ask("/v1/teachplan/getTeachPlanList?child_id=1001&execute_time=" + day(0).getTime() / 1000)
                .getJSONObject("result").getString("teacher_plan_list");
        assertTrue(day, day.contains("七步洗手法"));
        // The page is looked up again, so the check reads the page as it is after the add.
        assertTrue(AppRun.texts(shownDay(cards)).contains("七步洗手法"));

        // Deleted once confirmed.
        AppRun.click(row(shownDay(cards), "学习穿脱外套").findViewById(R.id.cardlist_delete_iv));
        // This confirmation puts cancel before OK.
        assertEquals("要删除这个教案吗？, 取消, 确定", String.join(", ", AppRun.texts(dialog().getWindow().getDecorView())));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A ret_code other than 200 means plan 2001 is gone from the server.
        assertNotEquals(200, teachPlan("2001").getIntValue("ret_code"));
        assertFalse(AppRun.texts(shownDay(cards)).contains("学习穿脱外套"));
    }
}
