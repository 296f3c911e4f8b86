/*
 * Drives the whole create-class flow in Robolectric against the stub server, then reads the server
 * back to check what was saved. A teacher is first registered straight through the server's auth
 * endpoints with OkHttp form posts, so the login below finds an account with no class. The test
 * then walks the three fragment pages of one create activity. On each page it presses next with a
 * field still empty, checks the toast, and then fills that field. Photos come from the picker's
 * first item and a crop reply, and the birthday comes from the date dialog's first day.
 */
package com.jalmeza.android.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.fragment.userinfo.InputChildInfoFragment;
import com.jalmeza.android.teacher.fragment.userinfo.InputClassNameFragment;
import com.jalmeza.android.teacher.fragment.userinfo.InputUserInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * Creating a class (CreateClassProcessActivity): a teacher without a class finds "创建班级" on the
 * class members screen (the home's "班级幼儿"), gives a name and photo, the class name and a first
 * child; the server then holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateClassTest {

    /**
     * Runs after each test, including a failing one, so every test starts its own server through
     * AppRun.startServer.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aTeacherWithoutAClassCreatesOne() throws Exception {
        // The stub server must be up before registered runs, since its posts go to
        // StubServer.base().
        AppRun.startServer();
        // The account is made over HTTP rather than through the app, and the same phone and
        // password are then used to log in.
        registered("13900000001", "abc123");
        // Comes before any photo choice below, each of which picks the first item in the picker's
        // grid.
        AppRun.galleryPhoto();
        Activity home = AppRun.login("13900000001", "abc123");
        tapItem(home, "班级幼儿");
        Activity members = AppRun.next();
        // A false return from click fails here, before AppRun.next is asked for the create screen.
        assertTrue(AppRun.click(members, R.id.notice_class_create_ok_btn));
        Activity create = AppRun.next();

        // All three pages are fragments of the same activity, and page finds each one by its type.
        // The three page calls therefore follow the order in which next moves through the flow.
        View me = page(create, InputUserInfoFragment.class);
        // Next is pressed with no photo and no name, and the photo message is expected. The checks
        // run in the order the page reports what is missing.
        assertMessage("请选择头像", me.findViewById(R.id.create_class_nextstep_tv));
        choosePhoto(create, me.findViewById(R.id.create_class_userinfo_profile_rlay));
        assertMessage("请输入姓名", me.findViewById(R.id.create_class_nextstep_tv));
        ((TextView) me.findViewById(R.id.create_class_userinfo_profile_et)).setText("赵敏");
        AppRun.click(me.findViewById(R.id.create_class_nextstep_tv));

        View cls = page(create, InputClassNameFragment.class);
        TextView className = cls.findViewById(R.id.create_class_classname_et);
        // The class name field comes prefilled with the teacher's name plus 班. It is replaced so
        // the server check below shows the typed name, not the default.
        assertEquals("赵敏班", className.getText().toString());
        className.setText("向日葵班");
        AppRun.click(cls.findViewById(R.id.create_class_nextstep_tv));

        View child = page(create, InputChildInfoFragment.class);
        View complete = child.findViewById(R.id.create_class_complete_tv);
        // On the child page the complete button does the checking. Each missing field is reported
        // in turn: photo, nickname, then name.
        assertMessage("请输入选择头像", complete);
        choosePhoto(create, child.findViewById(R.id.create_class_child_rlay));
        assertMessage("请输入昵称", complete);
        ((TextView) child.findViewById(R.id.create_class_child_nickname_et)).setText("豆豆");
        assertMessage("请输入姓名", complete);
        ((TextView) child.findViewById(R.id.create_class_child_name_et)).setText("李豆");
        // The birthday field opens the date picker; its first day is 1 January six years ago.
        View birthday = child.findViewById(R.id.create_class_child_birthday_et);
        // Touch events are used rather than a click: a down at (5, 5) and an up 50 ms later inside
        // the field form the tap that opens the dialog.
        birthday.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        birthday.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The dialog is accepted without scrolling, so the field takes its first day.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
        // The year is the current year less six, the same reckoning as the dialog's first day, so
        // the check holds in any year the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 6;
        assertEquals(year + "年1月1日", ((TextView) birthday).getText().toString());
        AppRun.click(complete);

        // Complete saves the data and finishes the create activity, as the toast and isFinishing
        // show.
        assertEquals("创建班级成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        // The create activity's result goes back to the members screen, which must stay open after
        // receiving it.
        AppRun.result(members, create);
        assertFalse(members.isFinishing());

        // The server is then read directly. The teacher record must hold the name and class name
        // that were typed, and a head that is not empty after the photo was chosen.
        JSONObject teacher = AppRun.ask("/v1/teacher/info").getJSONObject("result");
        assertEquals("赵敏", teacher.getString("name"));
        assertEquals("向日葵班", teacher.getString("class_name"));
        assertFalse(teacher.getString("head").isEmpty());
        // The class's first child is the one just added.
        JSONObject kid = AppRun.ask("/v1/class/childlist").getJSONArray("result").getJSONObject(0);
        assertEquals("李豆", kid.getString("name"));
        assertEquals("豆豆", kid.getString("nickname"));
        assertFalse(kid.getString("head").isEmpty());
        Calendar born = Calendar.getInstance();
        // The birthday comes back in seconds, hence the multiplication by 1000 before it is used
        // as milliseconds.
        born.setTimeInMillis(kid.getLongValue("birthday") * 1000);
        // Calendar counts months from 0, so January appears as 0. A child born on 1 January of
        // year Y therefore gives Y-0-1.
        assertEquals(year + "-0-1", born.get(Calendar.YEAR) + "-" + born.get(Calendar.MONTH) + "-" + born.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A teacher who registered (the server's register contract, as RegisterSecondActivity sends
     * it; the app keeps its register entry hidden) and then set a password: the server holds no
     * class for them.
     */
    private static void registered(String phone, String password) throws Exception {
        // Each step takes a fresh code, read from result.code in the server's JSON answer: one
        // code for the register token call, and a second one from pwdcode for the password update.
        String code = post("/v1/auth/code", "cellphone", phone).getJSONObject("result").getString("code");
        // The token call's answer is not read.
        post("/v1/auth/token", "grant_type", "password", "action", "register", "cellphone", phone, "code", code);
        code = post("/v1/auth/pwdcode", "cellphone", phone).getJSONObject("result").getString("code");
        post("/v1/auth/updatepwd", "cellphone", phone, "code", code, "password", password);
    }

    /**
     * Builds a form from name and value pairs taken two at a time, posts it, and parses the body
     * as JSON. With an odd number of pairs, pairs[i + 1] throws ArrayIndexOutOfBoundsException.
     */
    private static JSONObject post(String path, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request request = new Request.Builder().url(StubServer.base() + path).post(form.build()).build();
        // Try-with-resources closes the response once the body string has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Taps the home grid's item with the text. */
    private static void tapItem(Activity home, String text) {
        // FIND_VIEWS_WITH_TEXT matches every view whose text contains the given text, ignoring
        // case. Each match is then climbed to the cell it sits in.
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View item = view;
            // Climbing stops when the parent is an AdapterView or is not a View at all. So item
            // ends either as a grid cell or as the top of the view tree.
            while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
                item = (View) item.getParent();
            }
            // Hidden matches and matches outside any AdapterView are skipped. The first shown cell
            // is clicked through performItemClick with its own position and id, the same call a
            // tap on the grid makes.
            if (item.isShown() && item.getParent() instanceof AdapterView) {
                AdapterView<?> grid = (AdapterView<?>) item.getParent();
                int position = grid.getPositionForView(item);
                grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
                AppRun.settle();
                return;
            }
        }
        // When no shown cell is found, the error message carries the screen's text so the failure
        // shows what was there.
        throw new AssertionError("no " + text + " on " + AppRun.screen(home));
    }

    /** The view of the flow's page (each page has its own previous, skip and next). */
    private static View page(Activity flow, Class<? extends Fragment> type) {
        // Returns the view of the first support fragment of the given type. The activity must be a
        // FragmentActivity, or the cast throws.
        for (Fragment fragment : ((FragmentActivity) flow).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Clicks and then reads the latest toast, so the click is expected to raise one. An earlier
     * toast with the same text would also pass.
     */
    private static void assertMessage(String message, View button) {
        AppRun.click(button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The photo field: "from the gallery", the first photo, then the cropper's square. */
    private static void choosePhoto(Activity flow, View field) throws Exception {
        // Opens the field's choice dialog and takes its gallery entry. AppRun.allow on the flow
        // comes between that choice and the picker screen.
        AppRun.click(field);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.userinfo_head_choice_gallery_tv));
        AppRun.allow(flow);
        Activity picker = AppRun.next();
        AdapterView<?> photos = picker.findViewById(R.id.gridView);
        // The picker's first photo is clicked, and the picker's result is then given back to the
        // flow.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        AppRun.result(flow, picker);
        Bitmap square = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The reply to the crop action is RESULT_OK with a 30 by 30 ARGB bitmap under the data
        // extra, which the flow takes as the chosen photo.
        AppRun.answer(flow, "com.android.camera.action.CROP", Activity.RESULT_OK, new Intent().putExtra("data", square));
    }
}
