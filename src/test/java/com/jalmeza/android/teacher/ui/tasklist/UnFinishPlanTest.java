/*
 * Opens the screen of plans not yet shown and reads each tab's rows through its
 * UnFinishPlanFragment, found by the key_type in its arguments rather than by pager position. The
 * personal tab is narrowed to one child through a popup window, and one plan there is ticked as
 * shown. Another plan is moved by the date picker, and the outdoor plan is deleted. Each step is
 * checked against the server and against the tab counts in the header. The order matters: the
 * filter is reset to all children before the move, and the later counts include the earlier show
 * and move.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.day;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.dialog;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.pick;
import static com.jalmeza.android.teacher.ui.tasklist.PlanScreens.teachPlan;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.fragment.tasklist.UnFinishPlanFragment;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.widget.pullrecycleview.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The plans not shown yet (UnFinishPlanActivity), from the home's to-do row: a tab per plan type
 * with its count, the personal tab narrowed by child; a plan written up, marked shown, moved to a
 * picked date and deleted, each behind the dialog the code shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class UnFinishPlanTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The rows of the tab of a plan type (4 personal to 7 outdoor), each its texts. */
    private static List<List<String>> rows(UnFinishPlanActivity screen, int type) {
        // Each row becomes the list of its texts. Only children the RecyclerView has laid out are
        // read, so a row that is not laid out is missed.
        List<List<String>> rows = new ArrayList<>();
        RecyclerView list = list(screen, type);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(AppRun.texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static RecyclerView list(UnFinishPlanActivity screen, int type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A fragment whose view does not exist yet is passed over, and the first fragment
            // whose key_type matches is taken.
            if (f instanceof UnFinishPlanFragment && f.getView() != null && f.getArguments().getInt("key_type") == type) {
                // The pull-to-load wrapper holds the RecyclerView that carries the rows.
                return ((PullLoadMoreRecyclerView) f.getView().findViewById(R.id.plan_rv)).getRecyclerView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void listsThePlansNotShownAndActsOnThem() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        AppRun.tap(home.getWindow().getDecorView(), "未展示的计划");
        UnFinishPlanActivity screen = (UnFinishPlanActivity) AppRun.next();
        String shown = AppRun.screen(screen);
        // The header shows the class, the title, each tab with its count, and then the child and
        // category filters.
        assertTrue(shown, shown.contains("小一班, 未展示的计划, 个人·2, 小组·1, 集体·0, 户外·1, 幼儿, 分类"));
        // The personal tab has two plans, each row giving the child, the title, record and more.
        assertEquals(Arrays.asList(Arrays.asList("诺诺", "七步洗手法", "记录", "更多"),
                Arrays.asList("浩浩", "触觉板配对", "记录", "更多")), rows(screen, 4));
        // A group plan names all its children in one text.
        assertEquals(Arrays.asList(Arrays.asList("墨墨, 欣欣", "红蓝数棒", "记录", "更多")), rows(screen, 5));

        // The children of the personal plans are its filter.
        AppRun.click(screen, R.id.rl_choose_child);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup lists each child who has a personal plan, then "all", confirm and reset.
        assertEquals(Arrays.asList("浩浩", "诺诺", "全部", "确定", "重置"), AppRun.texts(pop.getContentView()));
        AppRun.tap(pop.getContentView(), "浩浩");
        AppRun.tap(pop.getContentView(), "确定");
        // Once one child is picked and confirmed, only that child's plan is left.
        assertEquals(Arrays.asList(Arrays.asList("浩浩", "触觉板配对", "记录", "更多")), rows(screen, 4));

        // "Record" writes a note on the plan for its child.
        AppRun.tap(list(screen, 4), "记录");
        // After the filter, the tab has one row left, so its record button opens
        // ObserverInfoActivity for that plan and child.
        Activity note = AppRun.next();
        assertEquals(ObserverInfoActivity.class, note.getClass());
        assertTrue(AppRun.screen(note), AppRun.texts(note.getWindow().getDecorView()).containsAll(Arrays.asList("触觉板配对", "浩浩")));

        // Ticked, and shown once confirmed: it leaves the list.
        AppRun.click(list(screen, 4).getChildAt(0).findViewById(R.id.select_cb));
        // Besides OK and cancel, the confirmation offers a don't-remind-again option, which is not
        // pressed here.
        assertEquals(Arrays.asList("确定该幼儿已展示吗？", "确定", "不再提示", "取消"), AppRun.texts(dialog().getWindow().getDecorView()));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        assertEquals("1", teachPlan("2014").getJSONObject("result").getString("is_show"));
        // Once shown, the plan leaves the filtered tab, which is left with no rows.
        assertEquals(0, rows(screen, 4).size());

        // Back to all children: 诺诺's plan moved to a day picked in the calendar is no longer late.
        AppRun.click(screen, R.id.rl_choose_child);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tap(pop.getContentView(), "全部");
        AppRun.tap(pop.getContentView(), "确定");
        // With all children back, the only personal row left belongs to the other child, so its
        // more button is the one tapped.
        AppRun.tap(list(screen, 4), "更多");
        assertEquals(Arrays.asList("顺延一天", "修改日期", "删除", "取消"), AppRun.texts(dialog().getWindow().getDecorView()));
        // Change date opens the calendar. The pick alone saves the new day, because no further
        // button is pressed before the server is read.
        AppRun.click(dialog().findViewById(R.id.edit_plan_date_tv));
        pick(dialog(), day(2));
        assertEquals(day(2).getTime() / 1000, teachPlan("2015").getJSONObject("result").getLongValue("execute_time"));
        shown = AppRun.screen(screen);
        // The personal count drops to 0 and the tab shows its empty text, so moving the date took
        // the plan out of this list.
        assertTrue(shown, shown.contains("个人·0, 小组·1, 集体·0, 户外·1, 幼儿, 分类, 该分类下暂无教案"));

        // The outdoor plan, deleted once confirmed.
        ((ViewPager) screen.findViewById(R.id.content_pager)).setCurrentItem(3);
        AppRun.settle();
        AppRun.tap(list(screen, 7), "更多");
        // The more menu's delete opens a second dialog whose buttons read delete and cancel.
        AppRun.click(dialog().findViewById(R.id.delete_tv));
        assertEquals(Arrays.asList("确定要删除吗？", "删除", "取消"), AppRun.texts(dialog().getWindow().getDecorView()));
        AppRun.click(dialog().findViewById(R.id.common_ok_tv));
        // A ret_code other than 200 means plan 2017 is gone from the server.
        assertNotEquals(200, teachPlan("2017").getIntValue("ret_code"));
        // The outdoor count in the header drops to 0.
        assertTrue(AppRun.screen(screen).contains("户外·0"));
    }
}
