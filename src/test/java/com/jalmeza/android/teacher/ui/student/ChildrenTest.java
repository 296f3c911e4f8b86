/*
 * Each test logs in as a seeded teacher and drives the screens reached from the home grid: the
 * class list, a child's home and profile, the status feed and the note and report lists. It checks
 * what each screen shows against the stub server's answers to AppRun.ask, or against data posted
 * directly over HTTP. Shared helpers find views by their text (open, row, tagged, list, page), tap
 * AdapterView rows with their real position and id (tap), send raw touches (tapAt) and run the
 * gallery-and-crop photo flow (choosePhoto). Each test starts the server itself, and the @After
 * hook stops it.
 */
package com.jalmeza.android.teacher.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.StudentListAdapter;
import com.jalmeza.android.teacher.adapter.TeacherListAdapter;
import com.jalmeza.android.teacher.fragment.userinfo.InputChildInfoFragment;
import com.jalmeza.android.teacher.fragment.userinfo.InputClassNameFragment;
import com.jalmeza.android.teacher.fragment.userinfo.InputUserInfoFragment;
import com.jalmeza.android.teacher.ui.StudentRelationActivity;
import com.jalmeza.android.teacher.ui.gallery.CommonGalleryActivity;
import com.jalmeza.android.teacher.ui.tasklist.GradePlansActivity;
import com.jalmeza.android.teacher.ui.userinfo.StatusListActivity;

import org.junit.After;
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
 * Children and their records, reached from the home's "班级幼儿": the class lists, a child's home,
 * profile, photo and nickname, status feed with comments, the ability model and an area's report
 * from the feed's menu, and the note and report lists. A tall screen shows whole lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ChildrenTest {

    /**
     * Runs after every test, so the server that test started does not stay up.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theClassListShowsTheClassChildrenAndTeachers() throws Exception {
        AppRun.startServer();
        // This teacher's class list is for class 101, the class that the childlist query below
        // asks about.
        Activity grade = classList(AppRun.login("13800138000", "abc123"));
        assertEquals("小一班", text(grade, R.id.tv_head_middle));
        // Both tabs of the class screen use the same list id, so list() tells them apart by the
        // type of adapter each list holds.
        ListView children = list(grade, StudentListAdapter.class);
        JSONArray kids = AppRun.ask("/v1/class/childlist?class_id=101").getJSONArray("result");
        // One row is expected for each child the server holds for the class.
        assertEquals(kids.size(), children.getAdapter().getCount());
        String shown = AppRun.texts(children).toString();
        for (Object kid : kids) {
            // A child is shown as its name followed by its nickname in parentheses.
            String name = ((JSONObject) kid).getString("name") + "(" + ((JSONObject) kid).getString("nickname") + ")";
            assertTrue(shown + " lacks " + name, shown.contains(name));
        }
        ListView teachers = list(grade, TeacherListAdapter.class);
        assertTrue(AppRun.texts(teachers).containsAll(Arrays.asList("陈静(Jane老师)", "13800138001")));
        tap(teachers, row(teachers, "陈静(Jane老师)"));
        // Tapping a teacher row opens a dialog that offers to call that teacher's phone number.
        assertEquals("呼叫 13800138001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_teacher_tel_num)).getText().toString());

        tap(children, row(children, "李思思(思思)"));
        Activity child = AppRun.next();
        assertEquals(StudentHomeActivity.class, child.getClass());
        // The child's home takes the same name-and-nickname text as its title.
        assertEquals("李思思(思思)", text(child, R.id.tv_head_middle));
    }

    @Test
    public void theClassListFollowsTheClassChosenOnTheHome() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        AppRun.click(home, R.id.rl_main_mid);
        // The popup's content view may wrap the list, so find() searches it depth-first for the
        // first ListView.
        ListView classes = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        tap(classes, row(classes, "中二班"));
        // The class list is opened only after another class has been chosen in the popup, so its
        // title and rows must follow that choice.
        Activity grade = classList(home);
        assertEquals("中二班", text(grade, R.id.tv_head_middle));
        ListView children = list(grade, StudentListAdapter.class);
        assertEquals(2, children.getAdapter().getCount());
        assertTrue(AppRun.texts(children).containsAll(Arrays.asList("吴俊熙(熙熙)", "郑可欣(可可)")));
    }

    @Test
    public void theChildPickerListsTheClassAndHandsBackTheChosenChild() throws Exception {
        AppRun.startServer();
        Activity plans = open(AppRun.login("13800138000", "abc123"), "班级教案");
        AppRun.click(plans, R.id.tv_head_right_one);
        Activity add = AppRun.next();
        AppRun.click(add, R.id.ll_choose_teaching_object);
        // The teaching-object dialog must be answered before the add screen's child field opens
        // the picker.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.toolbar_more_publish_tv));
        AppRun.click(add, R.id.ll_choose_grade_child);
        Activity picker = AppRun.next();
        ListView children = picker.findViewById(R.id.aslstview_grade_list);
        assertEquals(AppRun.ask("/v1/class/childlist?class_id=101").getJSONArray("result").size(), children.getAdapter().getCount());
        // The picker's list is indexed, so a letter header comes before the first child filed
        // under it.
        assertEquals(Arrays.asList("C", "陈子墨(墨墨)"), AppRun.texts(children).subList(0, 2));
        tap(children, row(children, "李思思(思思)"));
        // AppRun.result hands the picker's result back to the add screen, which then fills in the
        // child's name.
        AppRun.result(add, picker);
        assertTrue(((TextView) add.findViewById(R.id.tv_child_name)).getText().toString().startsWith("李思思"));
    }

    @Test
    public void aCreatedClassShowsInTheClassList() throws Exception {
        AppRun.startServer();
        // A teacher who has just registered has no class: the list offers to create one, and
        // once it is created the list shows its child and teacher.
        JSONObject code = post("/v1/auth/code", "cellphone", "13900000002");
        post("/v1/auth/token", "grant_type", "password", "action", "register", "cellphone", "13900000002",
                "code", code.getJSONObject("result").getString("code"));
        code = post("/v1/auth/pwdcode", "cellphone", "13900000002");
        post("/v1/auth/updatepwd", "cellphone", "13900000002", "code", code.getJSONObject("result").getString("code"),
                "password", "abc123");
        // This runs before the create flow, whose two choosePhoto calls pick the first photo of
        // the gallery.
        AppRun.galleryPhoto();
        Activity grade = classList(AppRun.login("13900000002", "abc123"));
        // A teacher with no class sees the create-class block instead of the lists.
        assertTrue(grade.findViewById(R.id.create_class_llay).isShown());
        AppRun.click(grade, R.id.notice_class_create_ok_btn);
        Activity create = AppRun.next();
        // Each step of the create flow is a fragment of the same activity, and page() returns the
        // view of the step with the given type.
        View me = page(create, InputUserInfoFragment.class);
        choosePhoto(create, me.findViewById(R.id.create_class_userinfo_profile_rlay));
        ((TextView) me.findViewById(R.id.create_class_userinfo_profile_et)).setText("赵敏");
        AppRun.click(me.findViewById(R.id.create_class_nextstep_tv));
        // The class-name step is passed with whatever it already holds.
        AppRun.click(page(create, InputClassNameFragment.class).findViewById(R.id.create_class_nextstep_tv));
        View child = page(create, InputChildInfoFragment.class);
        choosePhoto(create, child.findViewById(R.id.create_class_child_rlay));
        ((TextView) child.findViewById(R.id.create_class_child_nickname_et)).setText("豆豆");
        ((TextView) child.findViewById(R.id.create_class_child_name_et)).setText("李豆");
        AppRun.click(child.findViewById(R.id.create_class_complete_tv));
        // The create screen's result goes back to the class list, which must then hide the block
        // and show the new child and teacher.
        AppRun.result(grade, create);

        assertFalse(grade.findViewById(R.id.create_class_llay).isShown());
        assertTrue(AppRun.texts(list(grade, StudentListAdapter.class)).contains("李豆(豆豆)"));
        assertTrue(AppRun.texts(list(grade, TeacherListAdapter.class)).contains("赵敏"));
    }

    @Test
    public void aChildsHomeOpensWhatItsGridNamesAndAddsRecommendedCards() throws Exception {
        AppRun.startServer();
        Activity child = childHome(AppRun.login("13800138000", "abc123"), "李思思(思思)");
        List<String> opened = new ArrayList<>();
        ViewGroup pager = child.findViewById(R.id.student_home_item_vpager);
        // Every page of the pager and every cell of its grid is tapped. The intent each tap
        // started is read at once, because started() takes intents off Robolectric's queue one at
        // a time.
        for (int page = 0; page < pager.getChildCount(); page++) {
            AdapterView<?> grid = pager.getChildAt(page).findViewById(R.id.home_item_gv);
            for (int i = 0; i < grid.getCount(); i++) {
                tap(grid, grid.getChildAt(i));
                opened.add(AppRun.texts(grid.getChildAt(i)) + " " + started().getComponent().getClassName());
            }
        }
        // Seven cells are expected, in pager order, each paired with the activity it starts.
        assertEquals(Arrays.asList("[任务] " + GradePlansActivity.class.getName(), "[课程进度] " + ScheduleActivity.class.getName(),
                "[动态] " + StudentStatusActivity.class.getName(), "[相册] " + CommonGalleryActivity.class.getName(),
                "[成长分析] " + GrowthAnalysisActivity.class.getName(), "[敏感期] " + CriticalActivity.class.getName(),
                "[基本信息] " + StudentRelationActivity.class.getName()), opened);

        JSONArray cards = AppRun.ask("/v1/teachplan/getrecommendation?child_id=1002").getJSONArray("result");
        // The counter shows how many recommended cards the server holds for this child.
        assertEquals("推荐 · " + cards.size(), text(child, R.id.task_card_recommand_num_tv));
        AppRun.click(child, R.id.add_task_card_llay);
        // Adding before any card is chosen only raises this toast.
        assertEquals("请选择任务卡片", ShadowToast.getTextOfLatestToast());
        View card = ((RecyclerView) child.findViewById(R.id.rv_task_card)).getChildAt(0);
        // The card's inner click area opens the card's details, while its outer container, tapped
        // next, marks the card as chosen.
        AppRun.click(card.findViewById(R.id.container_click_llay));
        assertEquals(ScheduleDetailActivity.class.getName(), started().getComponent().getClassName());
        AppRun.click(card.findViewById(R.id.container_llay));
        AppRun.click(child, R.id.add_task_card_llay);
        // The add is confirmed in the calendar dialog.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_calendar_sure));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        String id = cards.getJSONObject(0).getString("teach_plan_id");
        // The server then marks that plan as added (is_add = 1).
        assertEquals(1, AppRun.ask("/v1/teachplan/info?teach_plan_id=" + id).getJSONObject("result").getIntValue("is_add"));
        // The added card leaves the recommendations, so the list holds one card fewer than the
        // server first returned.
        assertEquals(cards.size() - 1, ((RecyclerView) child.findViewById(R.id.rv_task_card)).getAdapter().getItemCount());
    }

    @Test
    public void theProfileShowsTheChildAndRelativesAndChangesTheNickname() throws Exception {
        AppRun.startServer();
        Activity child = childHome(AppRun.login("13800138000", "abc123"), "李思思(思思)");
        AppRun.click(child, R.id.tv_head_middle);
        Activity profile = AppRun.next();
        List<String> rows = AppRun.texts(profile.findViewById(R.id.ll_relation_top));
        // The top block's texts are label and value pairs in order. Positions 7 and 17 hold seeded
        // dates, so only their yyyy-MM-dd form is checked.
        assertEquals(Arrays.asList("姓名", "李思思", "昵称", "思思", "性别", "女", "生日"), rows.subList(0, 7));
        assertTrue(rows.get(7).matches("\\d{4}-\\d{2}-\\d{2}"));
        // This value is checked only by its last character.
        assertTrue(rows.get(9).endsWith("座"));
        assertEquals(Arrays.asList("民族", "汉族", "国籍", "中国", "户籍", "杭州", "入园时间"), rows.subList(10, 17));
        assertTrue(rows.get(17).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("[妈妈, 13900001002, 李妈妈]", AppRun.texts(profile.findViewById(R.id.ll_relation_bottom)).toString());

        AppRun.click(row(profile.findViewById(R.id.ll_relation_top), "昵称"));
        Activity nickname = AppRun.next();
        AppRun.click(nickname, R.id.userinfo_nickname_del_iv);
        // With the field cleared, the save click must report false.
        assertFalse(AppRun.click(nickname, R.id.tv_head_right_one));
        AppRun.type(nickname, R.id.userinfo_nickname_et, "小思");
        AppRun.click(nickname, R.id.tv_head_right_one);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        AppRun.result(profile, nickname);
        assertTrue(AppRun.texts(profile.findViewById(R.id.ll_relation_top)).contains("小思"));
        // The new nickname is checked on the server as well as on the screen.
        assertEquals("小思", AppRun.ask("/v1/child/info?child_id=1002").getJSONObject("result").getString("nickname"));
        // Back finishes the profile and leaves its result set.
        AppRun.click(profile, R.id.iv_head_left);
        // The profile opened its edit screens with its own launch intent (changed in place), so its
        // result goes back under the request code that the child's home asked with.
        shadowOf(child).callOnActivityResult(101, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        AppRun.settle();
        // The child's home rebuilds its title with the new nickname.
        assertEquals("李思思(小思)", text(child, R.id.tv_head_middle));
    }

    @Test
    public void theChildsPhotoChangesFromTheGallery() throws Exception {
        AppRun.startServer();
        AppRun.galleryPhoto();
        Activity child = childHome(AppRun.login("13800138000", "abc123"), "李思思(思思)");
        AppRun.click(child, R.id.tv_head_middle);
        Activity profile = AppRun.next();
        // The head row opens the photo screen, titled with the child's nickname.
        AppRun.click(profile, R.id.fixstudent_head_llay);
        Activity photo = AppRun.next();
        assertEquals("思思的头像", text(photo, R.id.tv_head_middle));
        AppRun.click(photo, R.id.iv_head_right_one);
        // The right button has already opened the choice dialog, so choosePhoto gets no field to
        // tap.
        choosePhoto(photo, null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The uploaded head now points under the server's /files/ path.
        assertTrue(AppRun.ask("/v1/child/info?child_id=1002").getJSONObject("result").getString("head").contains("/files/"));
    }

    @Test
    public void theStatusFeedShowsTheChildsNotesAndTakesComments() throws Exception {
        AppRun.startServer();
        Activity status = status(AppRun.login("13800138000", "abc123"), "李思思(思思)");
        JSONObject counts = AppRun.ask("/v1/message/statistics?child_id=1002").getJSONObject("result");
        // The counters show the note and report counts that the statistics query returns.
        assertEquals(counts.getString("note"), text(status, R.id.tv_observer_note_num));
        assertEquals(counts.getString("report"), text(status, R.id.tv_grow_report_num));
        ListView feed = status.findViewById(R.id.lv_test_result);
        assertFalse(status.findViewById(R.id.edit_input_text).isShown());
        // Header views wrap the feed's adapter, so the wrapped adapter's count is the one compared
        // with the server's list size.
        assertEquals(AppRun.ask("/v1/message/list?child_id=1002").getJSONArray("result").size(),
                ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getCount());

        // The comment button of a note row brings up the input bar, which was hidden before.
        AppRun.click(row(feed, "思思学穿外套").findViewById(R.id.ll_input_comment));
        assertTrue(status.findViewById(R.id.ll_input_bottom).isShown());
        AppRun.click(status, R.id.tv_input_send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        AppRun.type(status, R.id.edit_input_text, "很棒");
        AppRun.click(status, R.id.tv_input_send);
        assertTrue(AppRun.texts(row(feed, "思思学穿外套")).contains("Lily老师: 很棒"));

        // tagged() climbs from the matched text up to the comment's tagged view. Tapping the
        // parent's comment makes the next send a reply to that parent.
        AppRun.click(tagged(row(feed, "思思学穿外套"), "谢谢老师"));
        assertEquals("回复李思思妈妈:", ((TextView) status.findViewById(R.id.edit_input_text)).getHint().toString());
        AppRun.type(status, R.id.edit_input_text, "不客气");
        AppRun.click(status, R.id.tv_input_send);
        // The teacher's own earlier reply offers deletion through a dialog.
        AppRun.click(tagged(row(feed, "思思学穿外套"), "继续鼓励"));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.toolbar_more_delete_tv));
        // After the comment, the reply and the deletion, the note row shows three comments in
        // order.
        assertEquals("[李思思妈妈: 谢谢老师，孩子在家也愿意自己穿衣服了！, Lily老师: 很棒, Lily老师: @李思思妈妈 不客气]",
                AppRun.texts(row(feed, "思思学穿外套").findViewById(R.id.ll_input_comment_items)).toString());
        List<String> stored = new ArrayList<>();
        for (Object c : AppRun.ask("/v1/message/detail?moment_id=4001").getJSONObject("result").getJSONArray("comment_list")) {
            JSONObject comment = (JSONObject) c;
            stored.add(comment.getString("content") + "/" + comment.getString("re_comment_id"));
        }
        // On the server the reply stores 5001 as its re_comment_id, while the plain comment stores
        // an empty one.
        assertEquals(Arrays.asList("谢谢老师，孩子在家也愿意自己穿衣服了！/", "很棒/", "不客气/5001"), stored);

        // The note area of the row opens the note's details.
        AppRun.click(row(feed, "思思学穿外套").findViewById(R.id.ll_observer_note));
        Activity note = AppRun.next();
        assertEquals(StatusInfoActivity.class, note.getClass());
        assertTrue(AppRun.screen(note), AppRun.texts(note.getWindow().getDecorView())
                .containsAll(Arrays.asList("李思思", "王丽", "学习穿脱外套", "教学目标", "能独立穿脱外套并整理好")));
    }

    @Test
    public void theStatusMenuOpensTheChildsAbilityModelAndAnAreasReport() throws Exception {
        AppRun.startServer();
        Activity status = status(AppRun.login("13800138000", "abc123"), "张小明(明明)");
        AppRun.click(status, R.id.iv_head_right_one);
        // The right header button opens a popup menu, and its ability-model row is tapped.
        AppRun.click(row((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "能力模型"));
        Activity ability = AppRun.next();
        View spider = ability.findViewById(R.id.spiderView_student);
        // The tap lands at the horizontal centre and 5% down the chart, and the report query below
        // expects it to open category 21.
        tapAt(spider, spider.getWidth() / 2f, spider.getHeight() * 0.05f);
        Activity report = AppRun.next();

        JSONArray parts = AppRun.ask("/v1/evaluation/report?child_id=1001&category_id=21").getJSONObject("result").getJSONArray("report");
        // The report's first part holds the overall score of the area.
        assertEquals(parts.getJSONObject(0).getString("score"), text(report, R.id.cat_report_score_tv));
        String shown = AppRun.screen(report);
        assertTrue(shown, shown.contains("健康领域综合评估值, 明明 - 张小明"));
        for (Object part : parts.subList(1, parts.size())) {
            JSONObject p = (JSONObject) part;
            // A part whose combi splits into five pieces by "-" (for example "a-b-c-d-e") must
            // show its name with its score, and any other part only its name.
            if (p.getString("combi").split("-").length == 5) {
                assertTrue(p + " in " + shown, shown.contains(p.getString("name") + ", " + p.getString("score")));
            } else {
                assertTrue(p + " in " + shown, shown.contains(p.getString("name")));
            }
        }
    }

    @Test
    public void theTeacherRevokesHerNoteFromTheFeed() throws Exception {
        AppRun.startServer();
        Activity status = status(AppRun.login("13800138000", "abc123"), "李思思(思思)");
        ListView feed = status.findViewById(R.id.lv_test_result);
        // The delete button appears only on notes the teacher wrote, and the story note is not one
        // of them.
        assertFalse(row(feed, "集体故事时间").findViewById(R.id.tv_status_del).isShown());
        AppRun.click(row(feed, "思思学穿外套").findViewById(R.id.tv_status_del));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.common_ok_tv));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The feed is given time to drop the row before it is looked up again.
        AppRun.frames(status, 100);
        assertNull(row(feed, "思思学穿外套"));
        // The revoked note stays on the server with status -10 and is not removed.
        assertEquals("-10", AppRun.ask("/v1/message/detail?moment_id=4001").getJSONObject("result").getString("status"));
    }

    @Test
    public void theNoteAndReportListsShowTheChildsAndTheTeachersOwn() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        Activity status = status(home, "李思思(思思)");
        AppRun.click(status, R.id.ll_observer_note);
        Activity notes = AppRun.next();
        assertEquals(StatusListActivity.class, notes.getClass());
        List<String> shown = AppRun.texts(notes.findViewById(R.id.lv_test_result));
        assertTrue(shown.containsAll(Arrays.asList("思思学穿外套", "集体故事时间", "粉红塔")));
        // The notes list holds notes only, so the report's title must be absent.
        assertFalse(shown.contains("第一周成长报告"));
        AppRun.click(status, R.id.ll_grow_report);
        Activity reports = AppRun.next();
        assertEquals(ReportListActivity.class, reports.getClass());
        assertTrue(AppRun.texts(reports.findViewById(R.id.lv_test_result)).contains("第一周成长报告"));

        // The drawer's "my notes": the notes the teacher wrote, each with the child it is about.
        AppRun.click(home, R.id.iv_head_icon);
        // Tapping the head icon opens the drawer, and 1000 frames give it time to open before its
        // menu is tapped.
        AppRun.frames(home, 1000);
        AppRun.click(home, R.id.ll_menu_my_note);
        shown = AppRun.texts(AppRun.next().findViewById(R.id.lv_test_result));
        // "My notes" lists notes about more than one child, each naming its child, and leaves out
        // the story note, which another teacher wrote.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("观察对象：思思-李思思", "观察对象：明明-张小明", "粉红塔")));
        assertFalse(shown.contains("集体故事时间"));
    }

    @Test
    public void aChildWithoutReportsSaysSo() throws Exception {
        AppRun.startServer();
        Activity status = status(AppRun.login("13800138000", "abc123"), "王浩然(浩浩)");
        assertEquals("0", text(status, R.id.tv_grow_report_num));
        AppRun.click(status, R.id.ll_grow_report);
        assertEquals("暂无成长报告", ShadowToast.getTextOfLatestToast());
        // With no reports, only the toast appears and no screen is started.
        assertNull(AppRun.next());
    }

    /** The home's "班级幼儿" item: the class list screen. */
    private static Activity classList(Activity home) throws Exception {
        return open(home, "班级幼儿");
    }

    /** The screen that the home grid's item opens. */
    private static Activity open(Activity home, String item) throws Exception {
        // Every view with the item's text is a candidate, since the text may also appear outside
        // the grid.
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View cell = view;
            // The loop climbs to the ancestor whose parent is the AdapterView, which is the cell
            // the tap must be given.
            while (cell.getParent() instanceof View && !(cell.getParent() instanceof AdapterView)) {
                cell = (View) cell.getParent();
            }
            // isShown skips cells on hidden pages or tabs, and the first cell that is shown wins.
            if (cell.isShown() && cell.getParent() instanceof AdapterView) {
                tap((AdapterView<?>) cell.getParent(), cell);
                return AppRun.next();
            }
        }
        throw new AssertionError("no " + item + " on " + AppRun.screen(home));
    }

    /** The child's home, from the class list of the teacher of classes 101 and 102. */
    private static Activity childHome(Activity home, String name) throws Exception {
        ListView children = list(classList(home), StudentListAdapter.class);
        tap(children, row(children, name));
        return AppRun.next();
    }

    /** The child's status feed, from the child's home grid. */
    private static Activity status(Activity home, String name) throws Exception {
        Activity child = childHome(home, name);
        // The first page of the home's pager holds the status cell.
        AdapterView<?> grid = ((ViewGroup) child.findViewById(R.id.student_home_item_vpager)).getChildAt(0).findViewById(R.id.home_item_gv);
        tap(grid, row(grid, "动态"));
        return AppRun.next();
    }

    /** The list of the class screen's tab that shows the adapter's rows. */
    private static ListView list(Activity grade, Class<?> adapter) {
        for (Fragment fragment : ((FragmentActivity) grade).getSupportFragmentManager().getFragments()) {
            // This assumes every fragment of the class screen has a view holding this list id.
            ListView list = fragment.getView().findViewById(R.id.aslstview_grade_list);
            if (adapter.isInstance(list.getAdapter())) {
                return list;
            }
        }
        throw new AssertionError("no " + adapter.getSimpleName() + " on " + AppRun.screen(grade));
    }

    /** The row (direct child) of the group that shows the text, or null. */
    private static View row(ViewGroup group, String text) {
        // Only direct children are searched, so a text deep inside a row still returns the whole
        // row. A null return lets callers assert that a row is gone.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (AppRun.texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** The comment (a view tagged with its item) that shows the text. */
    private static View tagged(View row, String text) {
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is used, and found.get(0) throws if the text is not in the row.
        View view = found.get(0);
        // The loop climbs until it meets a view with a tag, which marks a whole comment rather
        // than one of its texts.
        while (view.getTag() == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void tap(AdapterView<?> list, View row) {
        // The row's real adapter position and item id are passed, so listeners that read either of
        // them get the adapter's own values.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppRun.settle();
    }

    private static void tapAt(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make up a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle();
    }

    private static Intent started() {
        // Each call removes the intent it returns from Robolectric's queue of started activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The search is depth-first, and the first ListView found ends it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The create-class flow's page of the type. */
    private static View page(Activity flow, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) flow).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The photo field (or the open dialog): "from the gallery", the first photo, the cropper's square. */
    private static void choosePhoto(Activity screen, View field) throws Exception {
        // A null field means the choice dialog is already open.
        if (field != null) {
            AppRun.click(field);
        }
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.userinfo_head_choice_gallery_tv));
        // The permission request is granted before the gallery picker starts.
        AppRun.allow(screen);
        Activity picker = AppRun.next();
        AdapterView<?> photos = picker.findViewById(R.id.gridView);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        // Picking the first photo returns its result to the screen, which then asks for a crop.
        AppRun.result(screen, picker);
        Bitmap square = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The crop intent is answered with a 30×30 bitmap under the "data" extra.
        AppRun.answer(screen, "com.android.camera.action.CROP", Activity.RESULT_OK, new Intent().putExtra("data", square));
    }

    private static JSONObject post(String path, String... pairs) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        // The arguments are key, value pairs, and an odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(StubServer.base() + path).post(form.build()).build();
        // try-with-resources closes the response once its body has been read and parsed.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.alibaba.fastjson.JSON.parseObject(response.body().string());
        }
    }
}
