/*
 * Tests the teacher's home screen against the stub server, after logIn has logged in and drained
 * every start request queued before home appeared. Most tests click an entry, then take the next
 * started intent from the application shadow and compare its component class name. A click is
 * therefore judged by what it starts, not by an opened activity. Expected to-do rows and
 * statistics come from asking the stub server directly rather than from fixed numbers. Helpers
 * read text views, click list rows and search a popup for its ListView.
 */
package com.jalmeza.android.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.gallery.CommonGalleryActivity;
import com.jalmeza.android.teacher.ui.msgs.InfoCenterActivity;
import com.jalmeza.android.teacher.ui.student.ReportListActivity;
import com.jalmeza.android.teacher.ui.tasklist.ClassPlanActivity;
import com.jalmeza.android.teacher.ui.tasklist.RecommandTaskActivity;
import com.jalmeza.android.teacher.ui.tasklist.UnFinishPlanActivity;
import com.jalmeza.android.teacher.ui.tools.GartenCalendarActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverListActivity;
import com.jalmeza.android.teacher.ui.tools.StatisticsAnalysisActivity;
import com.jalmeza.android.teacher.ui.userinfo.StatusListActivity;
import com.jalmeza.android.teacher.ui.userinfo.UserInfoActivity;
import com.jalmeza.android.teacher.ui.userinfo.VerificationPhoneActivity;
import com.jalmeza.android.teacher.ui.userinfo.WebActivity;
import com.jalmeza.android.teacher.widget.dialog.VoiceRecorderDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The home screen (MainActivity) after a password login of the teacher of classes 101 and 102: its
 * grid, class picker, to-do list, statistics footer, quick-create menu, messages button, side
 * drawer, tabs and the double back. A tall screen shows the whole list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeTest {

    /**
     * Set by logIn before each test, so every test works on a fresh login.
     */
    private Activity home;

    @Before
    public void logIn() throws Exception {
        AppRun.startServer();
        home = AppRun.login("13800138000", "abc123");
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue.
        // Without it, a test's first startedClass would return a start made during login instead
        // of the one its own click made.
        while (started() != null) {
            // what the login started before the home screen
        }
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static Intent started() {
        // Returns and removes the oldest start not yet taken, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String startedClass() {
        Intent intent = started();
        // Null when nothing was started, so an entry that opens nothing appears as null in the
        // lists being compared.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapItem(AdapterView<?> list, int position) {
        // getChildAt counts from the first visible row. For example, position 5 with row 3 first
        // visible takes child 2. The position is passed as the id as well.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        AppRun.pass(100);
    }

    @Test
    public void eachGridItemOpensItsScreen() {
        List<String> opened = new ArrayList<>();
        ViewGroup pager = home.findViewById(R.id.home_item_vpager);
        // Walks every page of the pager and every item on each page, so the expected list is all
        // nine items in page order.
        for (int page = 0; page < pager.getChildCount(); page++) {
            AdapterView<?> grid = pager.getChildAt(page).findViewById(R.id.home_item_gv);
            for (int i = 0; i < grid.getCount(); i++) {
                tapItem(grid, i);
                // One started intent is read per tap, which keeps opened in step with the items.
                opened.add(startedClass());
            }
        }
        assertEquals(Arrays.asList(ClassPlanActivity.class.getName(), ObserverListActivity.class.getName(),
                StatisticsAnalysisActivity.class.getName(), GradeActivity.class.getName(),
                ObserverDiscoversActivity.class.getName(), CommonGalleryActivity.class.getName(),
                CriticalListActivity.class.getName(), WebActivity.class.getName(),
                GartenCalendarActivity.class.getName()), opened);
    }

    @Test
    public void theClassPickerSwitchesWhatTheHomeShows() throws Exception {
        assertEquals("小一班", text(home, R.id.tv_class_name));
        assertTrue(AppRun.screen(home).contains(toDo("101").replaceAll("[\\[\\]]", "")));
        AppRun.click(home, R.id.rl_main_mid);
        // The class picker opens a popup, and find takes the first ListView in its content.
        ListView classes = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("[小一班, 中二班]", AppRun.texts(classes).toString());
        tapItem(classes, 1);
        assertEquals("中二班", text(home, R.id.tv_class_name));
        String screen = AppRun.screen(home);
        // After switching to 102, the screen shows class 102's to-do rows followed directly by the
        // 上周总结 tab.
        assertTrue(screen, screen.contains(toDo("102").replaceAll("[\\[\\]]", "") + ", 上周总结"));
        // type=1 is the period tied to tv_menu_last_week in the footer test below, and the footer
        // shows it after the switch.
        JSONObject week = AppRun.ask("/v1/class/dataStatistics?class_id=102&type=1").getJSONObject("result");
        assertEquals(week.getString("show_cnt") + "/" + week.getString("msg_cnt"),
                text(home, R.id.tv_foot_letf_num) + "/" + text(home, R.id.tv_foot_right_num));
    }

    /** The to-do rows that the server's answer for the class gives: title and count, the unshown ones only when there are any. */
    private static String toDo(String classId) throws Exception {
        // Flattens the server's undone items into title and count pairs, in the fixed order
        // today_plan, undistributed, unshow. A missing item is skipped, and unshow is also skipped
        // when its cnt is 0. Example: unshow with cnt 0 leaves only the first two pairs, four
        // strings in all.
        JSONObject result = AppRun.ask("/v1/class/undoneItem?class_id=" + classId).getJSONObject("result");
        List<String> rows = new ArrayList<>();
        for (String type : new String[]{"today_plan", "undistributed", "unshow"}) {
            JSONObject item = result.getJSONObject(type);
            if (item != null && (!"unshow".equals(type) || item.getIntValue("cnt") != 0)) {
                rows.add(item.getString("msg"));
                rows.add(item.getString("cnt"));
            }
        }
        return rows.toString();
    }

    @Test
    public void theToDoItemsOpenTheirLists() throws Exception {
        ListView list = home.findViewById(R.id.lv_home_will_do);
        List<String> opened = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        // Children 1 to 3 are read as the three to-do rows; child 0 is not read.
        for (int i = 1; i <= 3; i++) {
            View row = list.getChildAt(i).findViewById(R.id.home_item_will_dosth_item_llay);
            rows.addAll(AppRun.texts(row));
            assertTrue(AppRun.click(row));
            Intent intent = started();
            opened.add(intent.getComponent().getClassName());
        }
        assertEquals(toDo("101"), rows.toString());
        assertEquals(Arrays.asList(ClassPlanActivity.class.getName(), RecommandTaskActivity.class.getName(),
                UnFinishPlanActivity.class.getName()), opened);
    }

    @Test
    public void theStatisticsFooterShowsEachPeriodFromTheServer() throws Exception {
        int[] periods = {R.id.tv_menu_last_week, R.id.tv_menu_current_week, R.id.tv_menu_current_month};
        // type runs from 1 to 3 across the last week, this week and this month tabs, matching
        // periods[type - 1]. The same number is sent to the server, so each footer pair is
        // compared with that period's show_cnt/msg_cnt.
        for (int type = 1; type <= 3; type++) {
            AppRun.click(home, periods[type - 1]);
            JSONObject result = AppRun.ask("/v1/class/dataStatistics?class_id=101&type=" + type).getJSONObject("result");
            assertEquals(result.getString("show_cnt") + "/" + result.getString("msg_cnt"),
                    text(home, R.id.tv_foot_letf_num) + "/" + text(home, R.id.tv_foot_right_num));
            assertTrue(home.findViewById(periods[type - 1]).isSelected());
        }
        assertTrue(text(home, R.id.tv_menu_last_week).startsWith("上周总结 ("));
        AppRun.click(home, R.id.tv_foot_see_more);
        Intent more = started();
        assertEquals(StatisticsAnalysisActivity.class.getName(), more.getComponent().getClassName());
        // The see-more intent carries the current class, which is 101 after login.
        assertEquals("101", more.getStringExtra("statistics_tag_class_id"));
    }

    @Test
    public void theQuickMenuStartsTextPhotoAndVoiceNotes() {
        View menu = home.findViewById(R.id.menu_layout);
        // The menu starts hidden and is opened by its background button, which is clicked again
        // before each later entry.
        assertFalse(menu.isShown());
        AppRun.click(home, R.id.rl_quick_menu_bg);
        assertTrue(menu.isShown());
        AppRun.click(home, R.id.iv_bar_text);
        Intent text = started();
        assertEquals(ObserverInfoActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("_observer_text", text.getStringExtra("_observer_type"));

        AppRun.click(home, R.id.rl_quick_menu_bg);
        AppRun.click(home, R.id.iv_bar_photo);
        // allow must return true on home before the photo picker's start is checked.
        assertTrue(AppRun.allow(home));
        assertEquals(PhotoPickActivityForNote.class.getName(), startedClass());

        AppRun.click(home, R.id.rl_quick_menu_bg);
        AppRun.click(home, R.id.iv_bar_record);
        assertTrue(AppRun.allow(home));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceRecorderDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMessagesButtonShowsTheUnreadDotAndOpensTheMessages() throws Exception {
        // The server must report unread messages, or the dot check would prove nothing.
        assertTrue(AppRun.ask("/v1/message/hasUnReadMsg").getIntValue("result") > 0);
        View dot = home.findViewById(R.id.icon_msgs_rightop_dot_v);
        assertTrue(dot.isShown());
        AppRun.click(home, R.id.icon_msgs_rightop_btn_iv);
        // The dot is hidden by the click itself, before the message center is taken from
        // AppRun.next.
        assertFalse(dot.isShown());
        assertEquals(InfoCenterActivity.class, AppRun.next().getClass());
    }

    @Test
    public void theDrawerShowsTheTeacherAndOpensItsEntries() {
        AppRun.click(home, R.id.iv_head_icon);
        // The drawer gets 1000 frames before its views are read.
        AppRun.frames(home, 1000);
        assertEquals("王丽(Lily老师)", text(home, R.id.tv_menu_name));
        assertEquals("版本 V1.0", text(home, R.id.tv_version_name));
        int[] entries = {R.id.iv_menu_head, R.id.ll_menu_my_note, R.id.ll_menu_my_observer, R.id.tv_set_password,
                R.id.tv_feed_back, R.id.tv_about_green};
        List<String> opened = new ArrayList<>();
        for (int id : entries) {
            assertTrue(AppRun.click(home, id));
            opened.add(startedClass());
        }
        assertEquals(Arrays.asList(UserInfoActivity.class.getName(), StatusListActivity.class.getName(),
                ReportListActivity.class.getName(), VerificationPhoneActivity.class.getName(),
                AppFeedBackActivity.class.getName(), WebActivity.class.getName()), opened);
        assertTrue(AppRun.click(home, R.id.tv_set_language));
        // The language entry opens a dialog rather than a screen; its texts are the two languages
        // and the two buttons.
        assertEquals("[简体中文, English, 取消, 确定]",
                AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
    }

    @Test
    public void theToolsTabShowsTheToolsAndOpensThem() {
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        // The tools tab is picked by its tag, which is the tools string resource.
        tabs.setCurrentTabByTag(home.getString(R.string.tools));
        AppRun.pass(100);
        View tools = home.findViewById(R.id.ll_tools_observer);
        assertTrue(tools.isShown());
        assertTrue(AppRun.click(tools));
        assertEquals(ObserverListActivity.class.getName(), startedClass());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // A wait past two seconds makes the next back count as a first press again. Only the third
        // press, close behind the second, finishes home.
        AppRun.pass(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Depth-first search for the first ListView at or under the view; returns null when there is
     * none.
     */
    private static View find(View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
