package com.jalmeza.android.teacher.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.StubServer;

/**
 * The teacher's own page (the home's "me" tab) and the profile (UserInfoActivity, from the side
 * drawer's photo) with its edit screens: each change is saved on the server and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private Activity home;

    @Before
    public void logIn() throws Exception {
        AppRun.startServer();
        home = AppRun.login("13800138000", "abc123");
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static JSONObject teacher() throws Exception {
        return AppRun.ask("/v1/teacher/info").getJSONObject("result");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The profile, from the photo in the side drawer. */
    private Activity profile() throws Exception {
        AppRun.click(home, R.id.iv_head_icon);
        AppRun.frames(home, 1000);
        AppRun.click(home, R.id.iv_menu_head);
        return AppRun.next();
    }

    /** The text of the profile row's content. */
    private static String row(Activity profile, int rowId) {
        return ((TextView) profile.findViewById(rowId).findViewById(R.id.userinfo_item_content_tv)).getText().toString();
    }

    @Test
    public void myPageShowsTheTeacherAndTheNoteAndReportCounts() throws Exception {
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(home.getString(R.string.myinfo));
        AppRun.settle();
        JSONObject counts = AppRun.ask("/v1/message/statistics").getJSONObject("result");
        assertEquals("王丽(Lily老师)", text(home, R.id.tag_my_login));
        assertEquals(counts.getString("note"), text(home, R.id.tv_observer_num));
        assertEquals(counts.getString("report"), text(home, R.id.tv_test_num));
    }

    @Test
    public void aNewNicknameIsSavedAndShown() throws Exception {
        Activity profile = profile();
        assertEquals("Lily老师", row(profile, R.id.userinfo_nickname));
        AppRun.click(profile, R.id.userinfo_nickname);
        Activity edit = AppRun.next();
        // Cleared, the nickname can't be saved.
        AppRun.click(edit, R.id.userinfo_nickname_del_iv);
        assertFalse(AppRun.click(edit, R.id.tv_head_right_one));
        AppRun.type(edit, R.id.userinfo_nickname_et, "丽丽");
        AppRun.click(edit, R.id.tv_head_right_one);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        AppRun.result(profile, edit);
        assertEquals("丽丽", row(profile, R.id.userinfo_nickname));
        assertEquals("丽丽", teacher().getString("nickname"));
    }

    /**
     * The profile's own click handler opens the name and gender screens for their rows; the rows
     * get no click listener (see UserInfoActivity.loadTeacherInfo), so it is called here.
     */
    @Test
    public void theNameAndGenderScreensSaveTheirChange() throws Exception {
        UserInfoActivity profile = (UserInfoActivity) profile();
        profile.onClick(profile.findViewById(R.id.userinfo_name));
        Activity name = AppRun.next();
        AppRun.type(name, R.id.userinfo_name_et, "");
        AppRun.click(name, R.id.tv_head_right_one);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        AppRun.type(name, R.id.userinfo_name_et, "王丽娟");
        AppRun.click(name, R.id.tv_head_right_one);
        AppRun.result(profile, name);

        profile.onClick(profile.findViewById(R.id.userinfo_gender));
        Activity gender = AppRun.next();
        AppRun.click(gender, R.id.userinfo_gender_male_llay);
        AppRun.click(gender, R.id.tv_head_right_one);
        AppRun.result(profile, gender);

        assertEquals("王丽娟/男", row(profile, R.id.userinfo_name) + "/" + row(profile, R.id.userinfo_gender));
        assertEquals("王丽娟/1", teacher().getString("name") + "/" + teacher().getString("gender"));
    }

    @Test
    public void aHeadPhotoFromTheAlbumIsUploaded() throws Exception {
        AppRun.galleryPhoto();
        Activity headIcon = headIconSource(R.id.userinfo_head_choice_gallery_tv);
        Activity picker = AppRun.next();
        AdapterView<?> photos = picker.findViewById(R.id.gridView);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        AppRun.result(headIcon, picker);
        cropAndUpload(headIcon);
    }

    @Test
    public void aHeadPhotoFromTheCameraIsUploaded() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // PathUtils keeps the storage folder of the first test's device for good (as it may in
        // one process); this device's is elsewhere, so the app's folders are set up afresh.
        Field storage = PathUtils.class.getDeclaredField("storageDir");
        storage.setAccessible(true);
        storage.set(null, null);
        PathUtils.getInstance().initDirs("resource", "data", RuntimeEnvironment.getApplication());
        File photo = AppRun.galleryPhoto();
        Activity headIcon = headIconSource(R.id.userinfo_head_takephoto_tv);
        // The camera app writes its photo into the file that it was handed, then answers.
        Files.copy(photo.toPath(), new File(((UserInfoFixHeadIconActivity) headIcon).mCurrentPhotoPath).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Intent shot = AppRun.answer(headIcon, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
        assertTrue(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT) instanceof Uri);
        cropAndUpload(headIcon);
    }

    /** The head photo screen, its source sheet and the source chosen there (its prompt allowed). */
    private Activity headIconSource(int source) throws Exception {
        Activity profile = profile();
        AppRun.click(profile, R.id.userinfo_headinfo);
        Activity headIcon = AppRun.next();
        AppRun.click(headIcon, R.id.iv_head_right_one);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(source));
        assertTrue(AppRun.allow(headIcon));
        return headIcon;
    }

    /** The crop app answers with the square it cut; the screen uploads it as the teacher's photo. */
    private static void cropAndUpload(Activity headIcon) throws Exception {
        String before = teacher().getString("head");
        Bitmap square = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        AppRun.answer(headIcon, "com.android.camera.action.CROP", Activity.RESULT_OK, new Intent().putExtra("data", square));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(before, teacher().getString("head"));
    }
}
