/*
 * Checks the critical-period screens against the stub server, on a tall screen so whole lists fit.
 * The first test goes home, then to the class's period list, into one period, and on to the child
 * chooser. It saves a second child and checks that both appear back on the period. The second test
 * reaches one child's periods through the class member list and that child's home. Each screen is
 * read as text with AppRun.screen after AppRun.frames has run on it.
 */
package com.jalmeza.android.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.student.CriticalActivity;
import com.jalmeza.android.teacher.ui.tools.CriticalChildListActivity;
import com.jalmeza.android.teacher.ui.tools.CriticalInfoActivity;
import com.jalmeza.android.teacher.widget.coverflow.CoverFlowContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Critical periods: the class's periods from the home screen's "敏感期", one period with its
 * children and the chooser that saves them, and a child's own periods from the child's home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class CriticalTest {

    /**
     * Runs after each test so the next one starts its own server.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void periodsListTheirChildrenAndTheChooserSavesThem() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        // "敏感期" is on the second page of the home grid.
        ((ViewPager) home.findViewById(R.id.home_item_vpager)).setCurrentItem(1);
        // The tap goes to the decor view, so the text is found anywhere in the window.
        AppRun.tap(home.getWindow().getDecorView(), "敏感期");
        Activity list = AppRun.next();
        // The tips open on the first visit; back closes them.
        ShadowDialog.getLatestDialog().onBackPressed();
        // Frames run before each screen read, so the list content is drawn before its text is
        // checked.
        AppRun.frames(list, 100);
        String screen = AppRun.screen(list);
        // The screen text is the assertion message, so a failure shows what was drawn.
        assertTrue(screen, screen.contains("语言敏感期") && screen.contains("社会规范敏感期") && screen.contains("4岁到5岁"));

        AppRun.tap(list.getWindow().getDecorView(), "秩序敏感期");
        Activity info = AppRun.next();
        assertEquals(CriticalInfoActivity.class, info.getClass());
        AppRun.frames(info, 100);
        screen = AppRun.screen(info);
        // 李思思 is not yet in this period; she appears only after the chooser saves her.
        assertTrue(screen, screen.contains("秩序敏感期(2.5岁到3岁)") && screen.contains("张小明") && !screen.contains("李思思"));
        // 张小明 is older than the period's ages: the red dot's key shows, the blue one's (younger) not.
        assertTrue(info.findViewById(R.id.tv_critical_foot_l).isShown());
        // The left key reads 超过3岁, the upper end of the 2.5 to 3 range.
        assertEquals("超过3岁", ((TextView) info.findViewById(R.id.tv_critical_foot_l)).getText().toString());
        assertFalse(info.findViewById(R.id.tv_critical_foot_r).isShown());

        AppRun.tap(info.getWindow().getDecorView(), "添加宝宝");
        Activity chooser = AppRun.next();
        assertEquals(CriticalChildListActivity.class, chooser.getClass());
        AppRun.frames(chooser, 100);
        // The chooser opens with one child chosen, the one already in the period. Tapping 李思思
        // raises the count to 2.
        assertEquals("选择(1)", ((TextView) chooser.findViewById(R.id.tv_critical_child_select)).getText().toString());
        AppRun.tap(chooser.getWindow().getDecorView(), "李思思");
        assertEquals("选择(2)", ((TextView) chooser.findViewById(R.id.tv_critical_child_select)).getText().toString());
        // Submitting saves the choice, shows 提交成功 and finishes the chooser.
        AppRun.click(chooser, R.id.tv_critical_child_select);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());

        // The chooser's result goes back to the info screen, which then lists both children.
        AppRun.result(info, chooser);
        AppRun.frames(info, 100);
        screen = AppRun.screen(info);
        assertTrue(screen, screen.contains("张小明") && screen.contains("李思思"));
    }

    @Test
    public void aChildsHomeShowsThePeriodsTheChildIsIn() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        // The child's entry on the class screen is labelled with the name and the nickname in
        // brackets.
        AppRun.tap(home.getWindow().getDecorView(), "班级幼儿");
        Activity grade = AppRun.next();
        AppRun.frames(grade, 100);
        AppRun.tap(grade.getWindow().getDecorView(), "张小明(明明)");
        Activity child = AppRun.next();
        ((ViewPager) child.findViewById(R.id.student_home_item_vpager)).setCurrentItem(1);
        AppRun.tap(child.getWindow().getDecorView(), "敏感期");
        Activity periods = AppRun.next();
        assertEquals(CriticalActivity.class, periods.getClass());
        AppRun.frames(periods, 100);
        String screen = AppRun.screen(periods);
        assertTrue(screen, screen.contains("张小明正处于的关键期") && screen.contains("语言敏感期")
                && screen.contains("秩序敏感期") && !screen.contains("动作敏感期"));
        // The cards are counted through the cover-flow container's pager: two cards, matching the
        // two periods named on screen.
        ViewPager cards = ((CoverFlowContainer) periods.findViewById(R.id.carfare_pager_container)).getViewPager();
        assertEquals(2, cards.getAdapter().getCount());
    }
}
