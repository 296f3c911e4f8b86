/*
 * Robolectric tests that open the class gallery from the home grid and compare what it shows, day
 * by day, with what the stub server's album answers. openTheGallery logs in and opens the gallery
 * before each test, and stopServer stops the server after each test. album asks the server,
 * days(String) turns its answer into "label count" strings, and days() builds the same strings
 * from the screen's list sections, so the two lists compare directly. section maps a day index to
 * a list child and depends on every day being laid out.
 */
package com.jalmeza.android.teacher.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.ShowBigImageViewPagerForNote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The class gallery (CommonGalleryActivity), from the home grid of the teacher of classes 101 and
 * 102: its days of photos, uploading, choosing photos to delete or save, the class switcher, and a
 * photo opened large (ShowBigImageViewPagerForNote). A tall screen shows every day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class GalleryTest {

    /**
     * Set by openTheGallery before each test; the instance helpers below all read from it.
     */
    private Activity gallery;

    @Before
    public void openTheGallery() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        // Drains Robolectric's queue of started-activity intents so the next activity read is the
        // gallery.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login started before the home screen
        }
        AppRun.tap(home.getWindow().getDecorView(), "班级相册");
        gallery = AppRun.next();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theGalleryShowsTheServersDaysAndTakesAnUploadedPhoto() throws Exception {
        assertEquals("班级相册 小一班", text(R.id.tv_galler_middle) + " " + text(R.id.tv_class_name));
        assertEquals(days("101"), days());

        AppRun.galleryPhoto();
        AppRun.tap(gallery.getWindow().getDecorView(), "上传照片");
        // On mobile data the gallery asks first.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.common_ok_tv));
        AppRun.allow(gallery);
        Activity picker = AppRun.next();
        AppRun.frames(picker, 100);
        GridView photos = picker.findViewById(R.id.gridView);
        // Frames let the picker's grid lay out first; the first photo is chosen by position 0, and
        // the head button confirms the choice.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        AppRun.click(picker, R.id.tv_head_right_one);
        AppRun.back(gallery, picker);
        // Waits up to 10000 ms for the upload-done toast, since the upload finishes after the
        // picker has closed.
        assertTrue(AppRun.until(() -> "上传完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The newest day's first photo is the one just uploaded, so its fields are checked.
        JSONObject newest = album("101").getJSONObject(0).getJSONArray("data").getJSONObject(0);
        assertEquals("3", newest.getString("source"));
        // The gallery names the new photo's day in Beijing time, the server in its own zone.
        assertEquals(count(days("101")), count(days()));

        // Another class: its days, and no uploading there.
        AppRun.click(gallery, R.id.rl_main_mid);
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tap(classes.getContentView(), "中二班");
        assertEquals("中二班", text(R.id.tv_class_name));
        assertEquals(days("102"), days());
        AppRun.tap(gallery.getWindow().getDecorView(), "上传照片");
        // In class 102 the upload tap shows a toast instead of opening the picker.
        assertEquals(gallery.getString(R.string.only_del_my_class_task), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenPhotosAreDeletedOnTheServerOrSavedAndAPhotoOpensLarge() throws Exception {
        AppRun.tap(gallery.getWindow().getDecorView(), "选择");
        // The clear button stays disabled until a photo is chosen.
        assertFalse(gallery.findViewById(R.id.class_gallery_clear_tv).isEnabled());
        // The id is read before the delete so the album can be searched for it afterwards.
        String first = album("101").getJSONObject(0).getJSONArray("data").getJSONObject(0).getString("user_resource_id");
        AppRun.click(photo(0).findViewById(R.id.photo_fore_cbx));
        AppRun.tap(gallery.getWindow().getDecorView(), "删除");
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.common_ok_tv));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Searches the album's JSON text for the exact "user_resource_id":"id" pair, quotes
        // included, so an id that merely contains the deleted one does not match.
        assertFalse(album("101").toString().contains("\"user_resource_id\":\"" + first + "\""));
        // After the delete the head button's text returns to what it showed before selection, so
        // selection mode has ended.
        assertEquals("选择", text(R.id.tv_head_right_one));

        AppRun.tap(gallery.getWindow().getDecorView(), "选择");
        AppRun.click(photo(0).findViewById(R.id.photo_fore_cbx));
        AppRun.tap(gallery.getWindow().getDecorView(), "保存");
        assertTrue(AppRun.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存至："), 5000));
        // The toast's text after the save prefix is the file path, and the saved file must not be
        // empty.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("已保存至：".length())).length() > 0);

        AppRun.click(photo(0).findViewById(R.id.photo_iv));
        Activity viewer = AppRun.next();
        assertEquals(ShowBigImageViewPagerForNote.class, viewer.getClass());
        // The viewer counts the photos of the newest day; with 4 photos in that day's grid it
        // titles itself 1/4.
        int shown = ((GridView) section(0).findViewById(R.id.class_gallery_ngv)).getCount();
        assertEquals("1/" + shown, ((TextView) viewer.findViewById(R.id.tv_head_middle)).getText().toString());
        // Clears the earlier save toast so that only the viewer's own save can end the wait below.
        ShadowToast.reset();
        AppRun.click(viewer, R.id.iv_head_right_one);
        assertTrue(AppRun.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存至："), 5000));
    }

    private String text(int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    /** The server's album of the class, newest day first. */
    private static JSONArray album(String classId) throws Exception {
        // add_time is the current Unix time in seconds plus 60; at 5,000,000 ms that gives 5000 +
        // 60 = 5060.
        return AppRun.ask("/v1/Photoalbum/getPhotoAlbum?class_id=" + classId + "&add_time="
                + (System.currentTimeMillis() / 1000 + 60)).getJSONArray("result");
    }

    /** The server's days of the class's album, each with its number of photos. */
    private static List<String> days(String classId) throws Exception {
        List<String> days = new ArrayList<>();
        for (Object day : album(classId)) {
            // Each entry reads "time count": the day's time field, then the size of its data
            // array.
            days.add(((JSONObject) day).getString("time") + " " + ((JSONObject) day).getJSONArray("data").size());
        }
        return days;
    }

    /** The days that the gallery shows, each with its number of photos. */
    private List<String> days() {
        List<String> days = new ArrayList<>();
        ListView list = gallery.findViewById(R.id.class_gallery_lv);
        // Rows past the header rows are the days, so the headers are left out here and skipped
        // again in section.
        for (int i = 0; i < list.getCount() - list.getHeaderViewsCount(); i++) {
            View day = section(i);
            days.add(((TextView) day.findViewById(R.id.class_gallery_section_header_tv)).getText() + " "
                    + ((GridView) day.findViewById(R.id.class_gallery_ngv)).getCount());
        }
        return days;
    }

    private static int count(List<String> days) {
        int photos = 0;
        for (String day : days) {
            // Takes the number after the last space, so a label that itself holds spaces still
            // parses; "a b 3" adds 3.
            photos += Integer.parseInt(day.substring(day.lastIndexOf(' ') + 1));
        }
        return photos;
    }

    private View section(int index) {
        ListView list = gallery.findViewById(R.id.class_gallery_lv);
        // Child views cover only what is laid out: with 1 header and first visible position 0, day
        // 0 is child 1. A day scrolled out of view gives null, which the tall screen avoids.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    /** The photo of the newest day at the index. */
    private View photo(int index) {
        // The index counts within the newest day's grid only.
        return ((GridView) section(0).findViewById(R.id.class_gallery_ngv)).getChildAt(index);
    }
}
