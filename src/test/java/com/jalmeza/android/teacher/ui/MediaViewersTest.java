/*
 * Robolectric tests that drive the note and status screens into the image viewer and the video
 * player, then check both the screens and what the stub server holds afterwards. Each test starts
 * the stub server and logs in through logIn, and stopServer stops the server after each test.
 * openTheNote fills the list and info fields in that order, so the note tests call it before they
 * touch info. The player's head bar is read only after showTheHeadBar, so its button is reached
 * after that call.
 */
package com.jalmeza.android.teacher.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * The big-image viewer and the video player, opened from a note's photo and video (the server's
 * note 粉红塔 of class 101, from the home's notes list), and the player from a child's status feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class MediaViewersTest {

    /**
     * Set by logIn before each test; list and info stay null until openTheNote runs.
     */
    private Activity home;
    private Activity list;
    private Activity info;

    @Before
    public void logIn() throws Exception {
        AppRun.startServer();
        home = AppRun.login("13800138000", "abc123");
        // Drains Robolectric's queue of started-activity intents, so the queue then holds only
        // intents started by the test's own taps.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login started before the home screen
        }
    }

    private void openTheNote() throws Exception {
        AppRun.tap(home.getWindow().getDecorView(), "观察记录");
        list = AppRun.next();
        AppRun.tap(list.getWindow().getDecorView(), "粉红塔");
        info = AppRun.next();
        // Lets frames run on the note screen so its photo and video lists lay out their children
        // before a test reads getChildAt(0).
        AppRun.frames(info, 100);
    }

    /** A tap on the playing video shows the player's head bar. */
    private static void showTheHeadBar(Activity player) {
        // Only a down event, at (1, 1) with zero times, is sent to the texture view; the wait that
        // follows gives the player time to react before the bar's views are read.
        player.findViewById(R.id.ksy_textureview).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppRun.pass(400);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aNotesPhotoOpensLargeAndItsMenuSavesAndDeletesIt() throws Exception {
        openTheNote();
        RecyclerView photos = info.findViewById(R.id.rv_observer_photo);
        AppRun.click(photos.getChildAt(0));
        Activity viewer = AppRun.next();
        assertEquals(ShowBigImageViewPager.class, viewer.getClass());
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_head_middle)).getText().toString());

        AppRun.click(viewer, R.id.iv_head_right_one);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.toolbar_more_save2local_tv));
        // The save finishes later, so the test waits up to 5000 ms for a toast that starts with
        // the save prefix; the rest of that toast's text is the saved file's path, which is cut
        // out after the prefix's length.
        AppRun.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存至："), 5000);
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("已保存至：".length()));
        assertTrue(saved.length() > 0);

        AppRun.click(viewer, R.id.iv_head_right_one);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.toolbar_more_delete_tv));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.common_ok_tv));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting the only photo closes the viewer, and the note screen then hides its whole
        // photo section.
        assertTrue(viewer.isFinishing());
        AppRun.back(info, viewer);
        assertFalse(info.findViewById(R.id.ll_observer_photo).isShown());
        // Leaving the note syncs it: the server's note keeps its video only.
        info.onBackPressed();
        AppRun.back(list, info);
        // Asks the stub server directly for note 3002 and reads result.resource, so the check sees
        // the server's state after the sync rather than the screen's.
        JSONObject held = AppRun.ask("/v1/note/detail?note_id=3002").getJSONObject("result").getJSONObject("resource");
        assertEquals(0, held.getJSONArray("image").size());
        assertEquals(1, held.getJSONArray("video").size());
    }

    @Test
    public void aNotesVideoIsDownloadedAndPlayedAndCanBeDeleted() throws Exception {
        openTheNote();
        // The phone holds no copy of the video yet (PathUtils keeps the first test's folders).
        File video = new File(PathUtils.getInstance().getRootVideoPath(), "video_1.mp4");
        // delete returns false when no copy exists; either way the player must then fetch the
        // file, which the call count below confirms as exactly one request.
        video.delete();
        RecyclerView videos = info.findViewById(R.id.rv_observer_video);
        AppRun.click(videos.getChildAt(0));
        Activity player = AppRun.next();
        assertEquals(ShortVideoDisplayer.class, player.getClass());
        // The file is downloaded, then the player reports it prepared (an error would show a toast).
        AppRun.until(() -> !player.findViewById(R.id.loading_iv).isShown(), 5000);
        assertEquals(1, StubServer.calls("/files/video_1.mp4"));
        // The stub file path is relative, so it resolves against the test's working directory; the
        // downloaded copy must match it byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/video_1.mp4").toPath()), Files.readAllBytes(video.toPath()));
        // A null latest toast means no toast was shown at all, so the player reported no error.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // The head bar's button deletes the video from the note.
        showTheHeadBar(player);
        assertEquals("1/1", ((TextView) player.findViewById(R.id.tv_head_middle)).getText().toString());
        AppRun.click(player, R.id.iv_head_right_one);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.common_ok_tv));
        assertEquals("视频已删除", ShadowToast.getTextOfLatestToast());
        AppRun.back(info, player);
        assertFalse(info.findViewById(R.id.ll_observer_video).isShown());
        info.onBackPressed();
        AppRun.back(list, info);
        JSONObject held = AppRun.ask("/v1/note/detail?note_id=3002").getJSONObject("result").getJSONObject("resource");
        assertEquals(0, held.getJSONArray("video").size());
        assertEquals(1, held.getJSONArray("image").size());
    }

    @Test
    public void aStatusNotesVideoPlaysAndIsSaved() throws Exception {
        AppRun.tap(home.getWindow().getDecorView(), "班级幼儿");
        Activity grade = AppRun.next();
        AppRun.tap(grade.getWindow().getDecorView(), "李思思(思思)");
        Activity child = AppRun.next();
        AppRun.tap(child.getWindow().getDecorView(), "动态");
        Activity status = AppRun.next();
        ListView feed = status.findViewById(R.id.lv_test_result);
        View play = null;
        // Walks the feed's children until a row has a shown play icon; if none does, getChildAt
        // runs past the last child, returns null and the test fails with a NullPointerException.
        for (int i = 0; play == null || !play.isShown(); i++) {
            play = feed.getChildAt(i).findViewById(R.id.observer_video_publish_play_iv);
        }
        AppRun.click(play);
        Activity player = AppRun.next();
        assertTrue(AppRun.until(() -> !player.findViewById(R.id.loading_iv).isShown(), 5000));
        // Here the head bar's button saves the video.
        showTheHeadBar(player);
        AppRun.click(player, R.id.iv_head_right_one);
        // From the status feed the head button saves instead of deleting, and the toast names the
        // file's absolute path in the app's video folder.
        File saved = new File(PathUtils.getInstance().getRootVideoPath(), "video_1.mp4");
        assertEquals("视频已保存到：" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
    }
}
