/*
 * Each test logs in as the seeded teacher of class 101, opens the message centre and walks down to
 * the comment list and then a moment's details. Along the way it checks each screen against what
 * the stub server answers for the same query through AppRun.ask. Every test starts the server
 * inside messageCentre, and the @After hook stops it again. The paging test adds rows to the
 * server's private store by reflection before the comment list opens, so those rows must be in
 * place before that screen's first load.
 */
package com.jalmeza.android.teacher.ui.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.infocenter.CommentAReplayBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Messages, from the home's messages button: the message centre, the comments on the teacher's
 * moments (MsgListActivity) and a moment's details, where the teacher comments and replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class MessagesTest {

    /**
     * Runs after every test, whether it passed or failed, so the server started in messageCentre
     * does not outlive that test.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The message centre, opened from the home of the teacher of class 101. */
    private static Activity messageCentre() throws Exception {
        // The server has to be up before login, because the login and every screen below it call
        // it.
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        AppRun.click(home, R.id.icon_msgs_rightop_btn_iv);
        Activity centre = AppRun.next();
        // The 100 ms pass gives the centre's first load time to arrive before callers read its
        // screen.
        AppRun.pass(100);
        return centre;
    }

    /** Taps the row of the list, then opens the screen that it starts. */
    private static Activity open(Activity activity, int listId, int position) throws Exception {
        ListView list = activity.findViewById(listId);
        // The visible child at the index is passed as both position and id, so the tapped row
        // matches the adapter's row only while the list sits at its top (first visible position
        // 0).
        list.performItemClick(list.getChildAt(position), position, position);
        AppRun.settle();
        Activity next = AppRun.next();
        AppRun.pass(100);
        return next;
    }

    @Test
    public void theMessagesShowWhatTheServerHoldsAndLeadToTheMoment() throws Exception {
        Activity centre = messageCentre();
        String screen = AppRun.screen(centre);
        // The query asks for the same ten-item first page the centre loads, and each message's
        // lesson plan title must appear somewhere in the centre's text.
        for (Object m : AppRun.ask("/v1/message/getMsgList?page_size=10").getJSONArray("result")) {
            assertTrue(screen, screen.contains(((JSONObject) m).getString("lesson_plan_title")));
        }
        Activity comments = open(centre, R.id.infocenter_lv, 0);
        assertEquals(MsgListActivity.class, comments.getClass());
        screen = AppRun.screen(comments);
        JSONArray onMine = AppRun.ask("/v1/message/messagelist?page_size=10").getJSONArray("result");
        for (Object c : onMine) {
            JSONObject comment = (JSONObject) c;
            // A row is expected to show the publisher's name next to the comment body, the two
            // texts joined by a comma and a space.
            assertTrue(screen, screen.contains(comment.getString("publisher_name") + ", "
                    + comment.getJSONObject("body").getString("content")));
        }
        Activity moment = open(comments, R.id.msg_list_lv, 0);
        assertEquals(MomentDetailsActivity.class, moment.getClass());
        screen = AppRun.screen(moment);
        assertTrue(screen, screen.contains("思思学穿外套") && screen.contains("谢谢老师，孩子在家也愿意自己穿衣服了！"));
    }

    @Test
    public void aCommentAReplyAndADeletionReachTheServerAndShow() throws Exception {
        Activity centre = messageCentre();
        Activity moment = open(open(centre, R.id.infocenter_lv, 0), R.id.msg_list_lv, 0);
        // The first row of the moment's list is the note itself, and its comment button and
        // comment list sit inside that row.
        View note = ((ListView) moment.findViewById(R.id.lv_test_result)).getChildAt(0);
        View bar = moment.findViewById(R.id.ll_input_bottom);
        // The input bar must be hidden before the tap and shown after it, and the click itself
        // must report true, so the chain fails if any one step fails.
        assertTrue(!bar.isShown() && AppRun.click(note.findViewById(R.id.ll_input_comment)) && bar.isShown());
        AppRun.click(moment, R.id.tv_input_send);
        // A send with an empty field is expected to be refused with only this toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        AppRun.type(moment, R.id.edit_input_text, "好的，谢谢家长");
        AppRun.click(moment, R.id.tv_input_send);
        AppRun.pass(100);

        // The reply goes to the parent's comment, the first under the note.
        ViewGroup shown = note.findViewById(R.id.ll_comment_list);
        // Tapping the first comment, which is the parent's, turns the input into a reply to that
        // parent, as the hint then shows.
        assertTrue(AppRun.click(shown.getChildAt(0)));
        assertEquals("回复李思思妈妈:", ((TextView) moment.findViewById(R.id.edit_input_text)).getHint().toString());
        AppRun.type(moment, R.id.edit_input_text, "明天见");
        AppRun.click(moment, R.id.tv_input_send);
        AppRun.pass(100);

        String screen = AppRun.screen(moment);
        // The plain comment and the reply both appear as new, and the reply carries the @ mention
        // of the parent it answers.
        assertTrue(screen, screen.contains("Lily老师:, 刚刚, 好的，谢谢家长, Lily老师: @李思思妈妈, 刚刚, 明天见"));

        // The teacher's own earlier reply (the second comment) offers to delete it.
        assertTrue(AppRun.click(shown.getChildAt(1)));
        // The delete item is taken from the dialog that the tap on the teacher's own reply has
        // just opened.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.toolbar_more_delete_tv));
        AppRun.pass(100);
        assertTrue(!AppRun.screen(moment).contains("不客气，继续鼓励她哦。"));
        List<String> held = new ArrayList<>();
        for (Object c : AppRun.ask("/v1/message/detail?moment_id=4001").getJSONObject("result").getJSONArray("comment_list")) {
            held.add(((JSONObject) c).getString("content") + "/" + ((JSONObject) c).getString("re_comment_id"));
        }
        // The deleted reply is gone from the server. The plain comment has an empty re_comment_id,
        // and the new reply stores 5001, the comment it was made against.
        assertEquals("[谢谢老师，孩子在家也愿意自己穿衣服了！/, 好的，谢谢家长/, 明天见/5001]", held.toString());
    }

    @Test
    public void theCommentsPageByTheTimeOfTheLastOneShown() throws Exception {
        Activity centre = messageCentre();
        // Eleven more parents' comments on the teacher's moment 4002, an hour apart: two pages.
        Field field = StubServer.class.getDeclaredField("db");
        field.setAccessible(true);
        Object db = field.get(null);
        Method table = db.getClass().getDeclaredMethod("t", String.class);
        table.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<JSONObject> rows = (List<JSONObject>) table.invoke(db, "comments");
        // add_time is in seconds, and comment i is i hours older than now (i = 3 gives now −
        // 10800), so comment 1 is the newest and comment 11 the oldest.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= 11; i++) {
            JSONObject c = new JSONObject();
            // The ids run from "591" to "5911" and only need to be distinct.
            c.put("comment_id", "59" + i);
            c.put("moment_id", "4002");
            c.put("content", "第" + i + "条");
            c.put("user_id", "p10011");
            c.put("user_type", "30");
            c.put("add_time", now - i * 3600);
            c.put("is_read", 0);
            rows.add(c);
        }
        Activity comments = open(centre, R.id.infocenter_lv, 0);
        // The first page (10) fills the screen and its end is in view, so the next page follows.
        AppRun.pass(100);
        ListView list = comments.findViewById(R.id.msg_list_lv);
        List<String> shown = new ArrayList<>();
        // Footer rows such as a loading row are not data, so the loop stops before them, and each
        // data item is read as a CommentAReplayBean.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((CommentAReplayBean) list.getAdapter().getItem(i)).getBody().getContent());
        }
        List<String> held = new ArrayList<>();
        for (Object c : AppRun.ask("/v1/message/messagelist?page_size=20").getJSONArray("result")) {
            held.add(((JSONObject) c).getJSONObject("body").getString("content"));
        }
        // Thirteen means two comments were already on the teacher's moments besides the eleven
        // added, and page_size=20 returns them all in one answer.
        assertEquals(13, held.size());
        // Same content in the same order proves that both pages loaded: first ten rows, then the
        // remaining three.
        assertEquals(held, shown);
        // Scrolled to its end, the list asks for the next page and finds none.
        list.setSelection(list.getCount() - 1);
        AppRun.pass(100);
        assertEquals("没有了", ShadowToast.getTextOfLatestToast());
    }
}
