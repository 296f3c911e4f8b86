/*
 * Drives the evaluation screens end to end against the stub server and checks each screen against
 * the server's answer to the same query. logIn logs in as one teacher and drains the activities
 * that login started, so each AppRun.next() in a test returns the screen its own tap opened;
 * stopServer stops the server after each test. The first test goes from the tools tab to the
 * areas, the questions and the record tabs, scores a child and then checks the saved score and the
 * refreshed counts. The second test reaches the same records from a lesson plan and saves through
 * the dialog shown on leaving. The helpers turn server JSON and list rows into name lists and
 * count strings that can be compared.
 */
package com.jalmeza.android.teacher.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;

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
import java.util.List;

import stubserver.StubServer;

/**
 * Evaluations: the tools tab's "测评" opens the class's areas, an area its questions with the
 * class's counts, a count the question's records in three tabs, where a child is scored and the
 * score sent; a lesson plan's question opens the same records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class EvaluationTest {

    /**
     * Home screen after login, set before each test; every walk through the screens starts from
     * its window.
     */
    private Activity home;

    @Before
    public void logIn() throws Exception {
        AppRun.startServer();
        home = AppRun.login("13800138000", "abc123");
        // Only consumes the queued starts: once the queue is empty, the first AppRun.next() in a
        // test is what that test opened.
        while (AppRun.next() != null) {
            // what the login started before the home screen
        }
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Whole text of the screen, used both as the string under test and as the assertion message,
     * so a failure shows what was on screen.
     */
    private static String screen(Activity activity) {
        return AppRun.screen(activity);
    }

    /** The children of a record set's tab, by name. */
    private static List<String> names(JSONObject records, String tab) {
        // Keeps the server's array order, so comparing the result with rowNames also checks the
        // order of the rows.
        List<String> names = new ArrayList<>();
        for (Object row : records.getJSONArray(tab)) {
            names.add(((JSONObject) row).getString("name"));
        }
        return names;
    }

    @Test
    public void scoringAChildFromTheToolsTabIsSaved() throws Exception {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag(home.getString(R.string.tools));
        // The tab is switched by tag directly on the TabHost, then AppRun.pass runs before "测评" is
        // looked up by its text.
        AppRun.pass(100);
        AppRun.tap(home.getWindow().getDecorView(), "测评");
        Activity areas = AppRun.next();
        // The bracketed run is the header followed by the five areas, in screen order.
        assertTrue(screen(areas), screen(areas).contains("[测评, 健康, 语言, 社会, 科学, 艺术]"));

        AppRun.tap(areas.getWindow().getDecorView(), "健康");
        Activity questions = AppRun.next();
        // The expected question and its counts come from the server's answer for class 101 and
        // category 21, so the test follows whatever the stub holds rather than fixed numbers.
        JSONObject first = AppRun.ask("/v1/evaluation/question?class_id=101&category_id=21").getJSONArray("result").getJSONObject(0);
        assertTrue(screen(questions), screen(questions).contains("[健康(全部), 身心健康, 具有健康的体态, " + first.getString("question") + ", "
                + counts(first)));

        // The area's title picks one of its parts.
        AppRun.click(questions, R.id.tv_head_middle);
        // The picker of parts is a popup window, reached as Robolectric's latest popup, and its
        // entry is tapped by text.
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "动作发展");
        // After picking 动作发展, the header and first group change, and 身心健康 from the full list no
        // longer appears.
        assertTrue(screen(questions), screen(questions).contains("[动作发展, 动作发展, 具有一定的平衡能力") && !screen(questions).contains("身心健康"));
        AppRun.click(questions, R.id.tv_head_middle);
        // Going back to the whole area makes the first question again the one whose untested
        // button is clicked next.
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "健康(全部)");

        AppRun.click(questions, R.id.catdetail_sub_untest_btn);
        Activity records = AppRun.next();
        // The server's record set for that question holds unfinish, nopass and pass arrays, one
        // for each tab.
        JSONObject set = AppRun.ask("/v1/evaluation/recordset?class_id=101&question_id=" + first.getString("question_id")).getJSONObject("result");
        ListView list = records.findViewById(R.id.catdetail_sub_content_lv);
        assertEquals(names(set, "unfinish"), rowNames(list));
        // Each tab's label carries its count in parentheses, so finding it by label also checks
        // the count against the server's array size.
        AppRun.tap(list, "未通过(" + set.getJSONArray("nopass").size() + ")");
        assertEquals(names(set, "nopass"), rowNames(list));
        AppRun.tap(list, "已通过(" + set.getJSONArray("pass").size() + ")");
        assertEquals(names(set, "pass"), rowNames(list));
        AppRun.tap(list, "未测评(" + set.getJSONArray("unfinish").size() + ")");

        // Four of five for the first untested child, then submit.
        String child = set.getJSONArray("unfinish").getJSONObject(0).getString("child_id");
        // Child 0 of the list is the tab row, so child 1 is the first untested child; test_item4
        // gives it the score 4 that the server is asked for below.
        AppRun.click(list.getChildAt(1).findViewById(R.id.test_item4));
        // Another tab and back keep the choice.
        AppRun.tap(list, "未通过(" + set.getJSONArray("nopass").size() + ")");
        AppRun.tap(list, "未测评(" + set.getJSONArray("unfinish").size() + ")");
        // Submitting shows the toast and finishes the records screen before the saved score is
        // read back.
        AppRun.click(records, R.id.catdetail_submit_tv);
        assertEquals("评测结果已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(records.isFinishing());
        JSONObject saved = AppRun.ask("/v1/evaluation/recordsetbychild?child_id=" + child + "&question_id=" + first.getString("question_id"))
                .getJSONArray("result").getJSONObject(0);
        assertEquals(4, saved.getIntValue("score"));
        // Back on the area, the question shows the server's new counts.
        AppRun.back(questions, records);
        // The new counts must differ from those read before scoring, and the question's row must
        // show them, so the list must have reloaded on return.
        JSONObject now = AppRun.ask("/v1/evaluation/question?class_id=101&category_id=21").getJSONArray("result").getJSONObject(0);
        assertTrue(!counts(now).equals(counts(first)) && screen(questions).contains(first.getString("question") + ", " + counts(now)));
    }

    /** A question's counts as its row shows them. */
    private static String counts(JSONObject question) {
        // Builds the row's count text from the lengths of the progress arrays: arrays of 3, 1 and
        // 2 give "未评测 3, 未通过 1, 已通过 2".
        JSONObject progress = question.getJSONObject("progress");
        return "未评测 " + progress.getJSONArray("unfinish").size() + ", 未通过 " + progress.getJSONArray("nopass").size()
                + ", 已通过 " + progress.getJSONArray("pass").size();
    }

    /** The names on the list's rows, below its header. */
    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        // Starts after the header views and takes each row's first text; only laid-out children
        // are read, so every row has to fit on the tall screen set in @Config.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            names.add(AppRun.texts(list.getChildAt(i)).get(0));
        }
        return names;
    }

    @Test
    public void leavingALessonPlansQuestionWithAChangedScoreOffersToSaveIt() throws Exception {
        AppRun.tap(home.getWindow().getDecorView(), "教案库");
        Activity library = AppRun.next();
        // Frames let the library load its plans before one is tapped by title.
        AppRun.frames(library, 100);
        AppRun.tap(library.getWindow().getDecorView(), "能独立穿脱外套并整理好");
        Activity lesson = AppRun.next();
        AppRun.frames(lesson, 100);
        AppRun.tap(lesson.getWindow().getDecorView(), "穿衣：能在提示下完成");
        Activity records = AppRun.next();
        // Question 601 is the one the lesson plan's "穿衣：能在提示下完成" opens.
        JSONObject set = AppRun.ask("/v1/evaluation/recordset?class_id=101&question_id=601").getJSONObject("result");
        ListView list = records.findViewById(R.id.catdetail_sub_content_lv);
        // The header is followed by the area, the question, and the three tabs with the server's
        // counts.
        assertTrue(screen(records), screen(records).contains("[测评, 穿衣, 穿衣：能在提示下完成, 未测评(" + set.getJSONArray("unfinish").size()
                + "), 未通过(" + set.getJSONArray("nopass").size() + "), 已通过(" + set.getJSONArray("pass").size() + ")"));
        AppRun.tap(list, "未通过(" + set.getJSONArray("nopass").size() + ")");
        String child = set.getJSONArray("nopass").getJSONObject(0).getString("child_id");
        // On the nopass tab, the first row below the tab row is the set's first nopass child, who
        // gets a 3.
        AppRun.click(list.getChildAt(1).findViewById(R.id.test_item3));

        // Leaving by the head's back arrow with a changed score raises a dialog; confirming it
        // saves the score and finishes the screen.
        AppRun.click(records, R.id.iv_head_left);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.common_ok_tv));
        assertTrue(records.isFinishing());
        assertEquals(3, AppRun.ask("/v1/evaluation/recordsetbychild?child_id=" + child + "&question_id=601")
                .getJSONArray("result").getJSONObject(0).getIntValue("score"));
    }
}
