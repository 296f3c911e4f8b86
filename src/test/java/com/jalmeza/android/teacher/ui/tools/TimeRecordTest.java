/*
 * Logs in against StubServer, switches the home tabs to the tools tab, and follows a child's work
 * records across the child list, the child's plans and the search screen. summary fetches the
 * class list from the server before and after a record is added. drag feeds a vertical touch
 * gesture to the time picker. The test then runs an empty search, a search that finds plans, one
 * that finds none, and clears the keyword. stopServer stops the server after the test.
 */
package com.jalmeza.android.teacher.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Work records from the tools tab: each child's count and minutes, a child's lesson plans by area
 * with their minutes, a new record of time for one, and the keyword search over the child's plans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class TimeRecordTest {

    @After
    public void stopServer() {
        // JUnit runs this after the test, even when it fails.
        StubServer.stop();
    }

    /** The class's row for the child: its record count and minutes. */
    private static JSONObject summary(String childId) throws Exception {
        // Scans class 101's list for the row whose child.child_id equals childId. Returns null
        // when no row matches, so a later getString on the result throws.
        for (Object row : AppRun.ask("/v1/timerecord/list?class_id=101").getJSONArray("result")) {
            if (childId.equals(((JSONObject) row).getJSONObject("child").getString("child_id"))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    @Test
    public void aChildsTimeIsRecordedAndItsPlansSearched() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        // Takes off each activity the login started, so the next call to AppRun.next yields the
        // screen opened by the tap below.
        while (AppRun.next() != null) {
            // what the login started before the home screen
        }
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag(home.getString(R.string.tools));
        AppRun.pass(100);
        AppRun.tap(home.getWindow().getDecorView(), "工作记录");
        Activity children = AppRun.next();
        // Fetched before any record is added, as the base for the count and minute checks below.
        JSONObject before = summary("1001");
        // The screen must show the first child's name, count and minutes in that order, followed
        // by the next child's name.
        assertTrue(AppRun.screen(children), AppRun.screen(children).contains(
                "[工作记录, 张小明, " + before.getString("count") + ", " + before.getString("minute") + ", 李思思, "));

        AppRun.tap(children.getWindow().getDecorView(), "张小明");
        Activity plans = AppRun.next();
        String shown = AppRun.screen(plans);
        // Before any record, the first plan shows 15 minutes and the second shows 0.
        assertTrue(shown, shown.contains("[张小明的工作时间, 日常生活, 感官, 数学, 语言, 学习穿脱外套, 15分钟, 新记录, 七步洗手法, 0分钟, 新记录"));

        // Ten more minutes on the first plan: the minute wheel turned two steps, then OK.
        AppRun.click(plans.findViewById(R.id.teach_tools_newrecord_llay));
        // The dialog the new-record click just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        View minutes = picker.findViewById(R.id.timepicker_minute);
        // Moves up by two fifths of the wheel's height; with a 500-pixel wheel dy is -200, the two
        // steps the comment above counts as ten minutes.
        drag(minutes, -minutes.getHeight() / 5f * 2);
        AppRun.click(picker.findViewById(R.id.ok_tv));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // 15 minutes before plus the 10 added gives 25.
        assertTrue(AppRun.screen(plans).contains("学习穿脱外套, 25分钟"));
        JSONObject after = summary("1001");
        // The server's totals must each grow: one more record and ten more minutes.
        assertEquals(before.getIntValue("count") + 1, after.getIntValue("count"));
        assertEquals(before.getIntValue("minute") + 10, after.getIntValue("minute"));

        // The area menu's search: an empty keyword is refused, a keyword finds the child's plans.
        AppRun.click(plans, R.id.iv_head_right_two);
        AppRun.click(plans.findViewById(R.id.category_bar).findViewById(R.id.iv_head_right_one));
        Activity search = AppRun.next();
        // With the keyword field still empty, the search must be refused with a toast.
        AppRun.click(search, R.id.tv_head_right_one);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(search, R.id.tv_search_key, "粉红塔");
        AppRun.click(search, R.id.tv_head_right_one);
        shown = AppRun.screen(search);
        assertTrue(shown, shown.contains("找到2个教案, 粉红塔的基本操作, 20分钟, 新记录, 粉红塔的延伸：搭桥, 0分钟, 新记录]"));
        AppRun.type(search, R.id.tv_search_key, "月球");
        AppRun.click(search, R.id.tv_head_right_one);
        // A keyword that matches none of the child's plans ends the screen text with the no-result
        // message.
        assertTrue(AppRun.screen(search).endsWith("月球, 搜索, 没有找到相关教案]"));
        AppRun.click(search, R.id.iv_search_del);
        // After the keyword is deleted the history shows the latest search first, so "月球" comes
        // before "粉红塔".
        assertTrue(AppRun.screen(search).endsWith("搜索, 搜索, 月球, 粉红塔, 清空搜索历史]"));
    }

    private static void drag(View view, float dy) {
        // All three events share the down time t; the move and the up follow 500 ms apart, at the
        // view's horizontal centre.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Starting at the centre keeps the drag inside the view only while |dy| is at most half
        // the height; two fifths stays within that.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppRun.pass(1500);
    }
}
