/*
 * Runs the observation-note screens against the stub server with Robolectric, using two shadows:
 * one recorder that writes its output file and registers a first frame, and one camera that
 * returns a JPEG. logIn sets up mounted storage, one back camera with a 480p profile and a media
 * player that knows every clip, then logs in and drains what login started. Each test moves
 * through the screens with AppRun taps and next(), then checks the screen and the server's note
 * list, detail and call counts. The helpers record, pick photos, prepare the camera's surface, and
 * read back clips, photos, rows and titles.
 */
package com.jalmeza.android.teacher.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.student.StudentStatusActivity;
import com.jalmeza.android.teacher.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Observation notes as the teacher of classes 101 and 102 uses them: written from the
 * home screen's quick menu and from the notes list, kept locally and synced by NoteSyncService,
 * published through the preview, and read back with their files. The device's recorder, camera and
 * media player are played by the shadows below and Robolectric's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp", shadows = {NotesTest.Recorder.class, NotesTest.Lens.class})
public class NotesTest {

    /** The device's recorder: from start on, what it records is in its output file, a video with a first frame. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * After the usual start it writes 512 bytes to the output path and registers a blue frame
         * at time 0 for that path, so code that reads the file or its first frame finds both.
         */
        @Implementation
        @Override
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[512]);
            } catch (IOException e) {
                // A failed write fails the test here rather than leaving a note without a file.
                throw new IllegalStateException(e);
            }
            ShadowMediaMetadataRetriever.addFrame(getOutputPath(), 0, picture(Color.BLUE));
        }
    }

    /** The device's camera: a picture taken comes as a JPEG. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * Calls only the jpeg callback, at once on the calling thread, with a green picture
         * compressed at quality 90; the shutter and raw callbacks are never called and the camera
         * passed is null.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture(Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    // A 16x12 bitmap filled with one colour: blue for recorded frames, green for taken photos.
    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // Home screen after login; the tests open the quick menu and the notes list from it.
    private Activity home;

    @Before
    public void logIn() throws Exception {
        AppRun.startServer();
        // A phone with its storage, a back camera that records 480p, and a player that knows the clips.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A single back-facing camera under id 0, the same id the 480p profile below is added for.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 1));
        // Every source reports a duration of 2000 ms and no preparation delay, so any clip can be
        // prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        home = AppRun.login("13800138000", "abc123");
        // Consumes what login started, so the first AppRun.next() in a test is the screen its own
        // tap opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login started before the home screen
        }
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aVoiceNoteFromTheQuickMenuIsTranscribedAndSynced() throws Exception {
        // The quick menu opens from its background; its record entry then waits for the permission
        // that AppRun.allow answers before the recorder dialog shows.
        AppRun.click(home, R.id.rl_quick_menu_bg);
        AppRun.click(home, R.id.iv_bar_record);
        AppRun.allow(home);
        record();
        // Letting go of the recorder's button opens the note screen holding the new clip.
        Activity info = AppRun.next();
        View clip = clips(info).get(0);

        AppRun.click(clip);
        // The clip's dialog offers transcription; its result dialog becomes the latest dialog.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.voice_record_translate_tv));
        Dialog translated = ShadowDialog.getLatestDialog();
        String text = ((TextView) translated.findViewById(R.id.voice_translate_result_tv)).getText().toString();
        // Only the prefix is fixed; the rest is whatever transcription the stub returns.
        assertTrue(text, text.startsWith("【语音转文字】录音"));
        AppRun.click(translated.findViewById(R.id.voice_translate_insert2note_tv));
        assertEquals(text, text(info, R.id.observer_content_et));

        AppRun.click(info, R.id.observer_children_add_iv);
        Activity children = AppRun.next();
        AppRun.tap(children.getWindow().getDecorView(), "张小明(明明)");
        AppRun.tap(children.getWindow().getDecorView(), "李思思(思思)");
        AppRun.click(children, R.id.tv_head_right_one);
        AppRun.back(info, children);
        // The names read "思思、明明" and the server lists ids 1002 then 1001, the reverse of the order
        // the children were tapped in.
        assertEquals("思思、明明", text(info, R.id.observer_contact_child_name_tv));

        // Back on the note saves it; the server is then read after the return home, so the note
        // must have been synced by then.
        info.onBackPressed();
        AppRun.back(home, info);
        JSONObject note = newest();
        assertEquals(text, note.getJSONObject("note").getString("content"));
        assertEquals("2", note.getJSONObject("note").getString("type"));
        assertEquals(1, note.getJSONObject("resource").getIntValue("audio"));
        assertEquals(Arrays.asList("1002", "1001"), childIds(note));
    }

    @Test
    public void aHoldThatTheWindowCancelsRecordsNothingAndAFinishedTakeIsKept() throws Exception {
        AppRun.click(home, R.id.rl_quick_menu_bg);
        AppRun.click(home, R.id.iv_bar_record);
        AppRun.allow(home);
        Dialog recorder = ShadowDialog.getLatestDialog();
        View button = recorder.findViewById(R.id.voice_recorder_btn);
        // Names in the voice folder before either hold: a cancelled hold must add none and a
        // finished one exactly one.
        List<String> before = Arrays.asList(PathUtils.getInstance().getVoicePath().list());
        touch(button, MotionEvent.ACTION_DOWN);
        // Sleeps past one second of wall-clock time, which the recorder measures, then runs the
        // pending work.
        Thread.sleep(1100);
        AppRun.settle();
        touch(button, MotionEvent.ACTION_CANCEL);
        // A hold cancelled by the window releases the wake lock and leaves the voice folder as it
        // was.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(before, Arrays.asList(PathUtils.getInstance().getVoicePath().list()));

        // Closing the recorder after a take cancels the touch that it still holds.
        touch(button, MotionEvent.ACTION_DOWN);
        Thread.sleep(1100);
        AppRun.settle();
        // Lifting the finger ends the second take, which opens the note with its single clip.
        touch(button, MotionEvent.ACTION_UP);
        Activity info = AppRun.next();
        assertEquals(1, clips(info).size());
        assertEquals(before.size() + 1, PathUtils.getInstance().getVoicePath().list().length);
    }

    /** A touch at the middle of the view, sent through its window as a finger's is. */
    private static void touch(View view, int action) {
        // The touch lands at the view's centre in window coordinates and goes in through the root
        // view, unlike record(), which sends its touches straight to the button at (0, 0).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        AppRun.settle();
    }

    @Test
    public void aPhotoNoteFromTheQuickMenuTakesPhotosAndALessonPlanAndIsEditedAndDeleted() throws Exception {
        // Puts a photo in the gallery for pickPhoto to choose once the picker opens.
        AppRun.galleryPhoto();
        AppRun.click(home, R.id.rl_quick_menu_bg);
        AppRun.click(home, R.id.iv_bar_photo);
        AppRun.allow(home);
        pickPhoto(home);
        Activity info = AppRun.next();
        // One photo from the gallery; the camera adds the second below.
        assertEquals(1, photos(info));

        Activity camera = camera(info);
        AppRun.click(camera, R.id.tv_camera_capture);
        AppRun.click(camera, R.id.tv_camera_use);
        AppRun.back(info, camera);
        assertEquals(2, photos(info));

        // The lesson-plan icon opens the courses; picking a course and then a plan sets the plan's
        // title as the note's contact and title.
        AppRun.click(info, R.id.observer_contact_righticon_iv);
        Activity courses = AppRun.next();
        AppRun.tap(courses.getWindow().getDecorView(), "穿衣");
        Activity plans = AppRun.next();
        AppRun.tap(plans.getWindow().getDecorView(), "学习穿脱外套");
        AppRun.back(courses, plans);
        AppRun.back(info, courses);
        assertEquals("学习穿脱外套", text(info, R.id.tv_observer_contact));
        assertEquals("学习穿脱外套", text(info, R.id.tv_observer_title));

        info.onBackPressed();
        AppRun.back(home, info);
        // The server's newest note is this one, with its title, lesson plan 501 and two images.
        JSONObject note = newest();
        String noteId = note.getJSONObject("note").getString("note_id");
        assertEquals("学习穿脱外套", note.getJSONObject("note").getString("title"));
        assertEquals("501", note.getJSONObject("lesson_plan").getString("lesson_plan_id"));
        assertEquals(2, note.getJSONObject("resource").getIntValue("image"));

        // Edited and deleted from the notes list, where it is kept.
        Activity list = notesList();
        // Opening the kept note from the list shows both photos again; the new content replaces
        // the old one on back.
        AppRun.tap(list.getWindow().getDecorView(), "学习穿脱外套");
        Activity edit = AppRun.next();
        assertEquals(2, photos(edit));
        AppRun.type(edit, R.id.observer_content_et, "两张照片");
        edit.onBackPressed();
        AppRun.back(list, edit);
        assertEquals("两张照片", newest().getJSONObject("note").getString("content"));

        // A long press opens the row's menu; delete and then confirm remove the note locally and
        // on the server.
        row(list, "学习穿脱外套").performLongClick();
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.toolbar_more_delete_tv));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.common_ok_tv));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(titles(list).contains("学习穿脱外套"));
        // After the delete, the server's detail for the note's id answers with ret_code 100404.
        assertEquals(100404, AppRun.ask("/v1/note/detail?note_id=" + noteId).getIntValue("ret_code"));
    }

    @Test
    public void aChildNoteWithAVideoIsListedAsSynced() throws Exception {
        Activity list = notesList();
        AppRun.click(list, R.id.observer_note_indexlist_studentnew_tv);
        Activity info = AppRun.next();
        AppRun.click(info, R.id.observer_children_add_iv);
        Activity child = AppRun.next();
        AppRun.tap(child.getWindow().getDecorView(), "王浩然(浩浩)");
        AppRun.back(info, child);
        Activity camera = camera(info);
        AppRun.click(camera, R.id.tv_camera_record);
        // 1.6 seconds of wall clock pass between the two taps on the record button; the Recorder
        // shadow has already written the file at start.
        Thread.sleep(1600);
        AppRun.click(camera, R.id.tv_camera_record);
        AppRun.click(camera, R.id.tv_camera_use);
        AppRun.back(info, camera);
        AppRun.type(info, R.id.observer_content_et, "浩浩第一天入园");
        info.onBackPressed();
        AppRun.back(list, info);

        // The note made from the new-student entry is titled 新生入园, names the child as
        // nickname-name, shows the video icon, and shows no uploading icon once synced.
        View row = row(list, "新生入园");
        assertEquals("新生入园", ((TextView) row.findViewById(R.id.observernote_list_plaintitle_tv)).getText().toString());
        assertEquals("观察对象: 浩浩-王浩然", ((TextView) row.findViewById(R.id.observernote_list_observer_child_tv)).getText().toString());
        assertTrue(row.findViewById(R.id.observernote_list_item_video_iv).isShown());
        assertFalse(row.findViewById(R.id.observernote_list_sync_uploading_iv).isShown());
        JSONObject note = newest();
        assertEquals("浩浩第一天入园", note.getJSONObject("note").getString("content"));
        assertEquals(1, note.getJSONObject("resource").getIntValue("video"));
        assertEquals(Arrays.asList("1003"), childIds(note));
    }

    @Test
    public void publishingShowsThePreviewThenTheNoteOnTheChildsPage() throws Exception {
        Activity list = notesList();
        // Picking 系鞋带 from the life-rule plans closes that screen and opens the note screen with
        // the plan's points.
        AppRun.click(list, R.id.observer_note_indexlist_liferule_tv);
        Activity plans = AppRun.next();
        AppRun.tap(plans.getWindow().getDecorView(), "系鞋带");
        AppRun.back(list, plans);
        Activity info = AppRun.next();
        String points = AppRun.texts(info.findViewById(R.id.observernote_contact_nodes_nlv)).toString();
        // Two numbered points, each with three choices in screen order.
        assertEquals("[1. 能独立完成系鞋带, 能, 需要帮助, 不能, 2. 完成系鞋带后能把教具放回原处, 能, 需要帮助, 不能]", points);
        // Only one choice is tapped; in the saved detail the first point has item 8062 and the
        // second stays "0".
        AppRun.tap(info.findViewById(R.id.observernote_contact_nodes_nlv), "需要帮助");
        AppRun.click(info, R.id.observer_children_add_iv);
        Activity child = AppRun.next();
        AppRun.tap(child.getWindow().getDecorView(), "李思思(思思)");
        AppRun.back(info, child);
        AppRun.type(info, R.id.observer_content_et, "思思自己系好了鞋带");
        record(info);

        // The head's more menu holds publish, which opens the preview.
        AppRun.click(info, R.id.iv_head_right_one);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.toolbar_more_publish_tv));
        Activity preview = AppRun.next();
        String shown = AppRun.screen(preview);
        for (String part : new String[]{"系鞋带", "观察对象：思思-李思思", "能独立完成系鞋带", "思思自己系好了鞋带", "思思-李思思的家长可见"}) {
            assertTrue(shown, shown.contains(part));
        }
        AppRun.click(preview, R.id.observer_publish_btn);
        // Publishing finishes the preview; AppRun.until waits for that with a limit of 5000.
        AppRun.until(preview::isFinishing, 5000);

        JSONObject note = newest();
        assertEquals(1, note.getJSONObject("note").getIntValue("is_publish"));
        assertEquals(1, note.getJSONObject("resource").getIntValue("audio"));
        JSONObject detail = AppRun.ask("/v1/note/detail?note_id=" + note.getJSONObject("note").getString("note_id")).getJSONObject("result");
        // picked keeps only the ids and keeps their key order, so the whole string can be
        // compared.
        assertEquals("[{\"observation_id\":\"7021\",\"observation_item_id\":\"8062\"},{\"observation_id\":\"7022\",\"observation_item_id\":\"0\"}]",
                picked(detail));

        // The lesson plans recommended after it, then the child's page.
        Activity after = AppRun.next();
        assertEquals(ObserverInfoPublishAfterActivity.class, after.getClass());
        String recommended = AppRun.screen(after);
        String first = AppRun.ask("/v1/note/recommendlp?note_id=" + note.getJSONObject("note").getString("note_id"))
                .getJSONArray("result").getJSONObject(0).getString("title");
        // The screen after publishing names the child and the plan, and lists the first plan the
        // server recommends for the note.
        assertTrue(recommended, recommended.contains("恭喜，思思-李思思完成了, 系鞋带") && recommended.contains(first));
        AppRun.click(after, R.id.publish_after_close_iv);
        // Closing it opens the child's status page, where the published note appears with its
        // voice.
        Activity status = AppRun.next();
        assertEquals(StudentStatusActivity.class, status.getClass());
        AppRun.frames(status, 200);
        View voice = voiceShowing(status.getWindow().getDecorView(), note.getJSONObject("note").getString("content"));
        // The voice is not on the phone (its background download is gone): the tap fetches it, then plays it.
        for (File downloaded : PathUtils.getInstance().getVoicePath().listFiles()) {
            downloaded.delete();
        }
        AppRun.click(voice);
        // The fetch runs in the background, so the test waits for the playing animation instead of
        // checking it at once.
        assertTrue(AppRun.until(() -> playing(voice), 5000));
    }

    @Test
    public void publishingANoteWithoutAChildShowsWhatIsMissing() throws Exception {
        Activity list = notesList();
        // A blank note has no child, so publishing stops at the dialog that names what is missing.
        AppRun.click(list, R.id.observer_note_indexlist_whitenew_tv);
        Activity info = AppRun.next();
        AppRun.type(info, R.id.observer_content_et, "还没选幼儿");
        AppRun.click(info, R.id.iv_head_right_one);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.toolbar_more_publish_tv));
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        assertEquals(info.getString(R.string.common_str_observernote_publish_check_notice),
                ((TextView) check.findViewById(R.id.common_tips_title_tv)).getText().toString());
        // No preview or other screen was opened.
        assertEquals(null, AppRun.next());
    }

    @Test
    public void theListShowsTheServersNotesAndPlaysTheirVoice() throws Exception {
        Activity list = notesList();
        List<String> titles = new ArrayList<>();
        // The server's first 30 notes up to now, in its order, must be the list's titles, with
        // none showing the uploading icon.
        for (Object item : AppRun.ask("/v1/note/list?max_time=" + now() + "&page_size=30").getJSONArray("result")) {
            titles.add(((JSONObject) item).getJSONObject("note").getString("title"));
        }
        assertEquals(titles, titles(list));
        for (String title : titles) {
            assertFalse(row(list, title).findViewById(R.id.observernote_list_sync_uploading_iv).isShown());
        }

        // The notes' files come down in the background after the login (NoteDetailsPagerService,
        // NoteResourceSyncService); the voice is then played from the phone.
        assertTrue(AppRun.until(() -> StubServer.calls("/files/voice_1.amr") > 0, 10000));
        AppRun.settle();
        AppRun.tap(list.getWindow().getDecorView(), "思思学穿外套");
        Activity info = AppRun.next();
        assertEquals("思思今天自己把外套穿好了，还把拉链拉上了。", text(info, R.id.observer_content_et));
        assertEquals("学习穿脱外套", text(info, R.id.tv_observer_contact));
        assertEquals(1, photos(info));
        View clip = clips(info).get(0);
        assertEquals("6s", ((TextView) clip.findViewById(R.id.voice_record_length_tv)).getText().toString());
        AppRun.click(clip);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.voice_record_play_tv));
        assertTrue(playing(clip));
        // Played as media, not on the ringer's stream that silent mode mutes; focus is given back on stop.
        ShadowAudioManager audio = shadowOf((AudioManager) info.getSystemService(Context.AUDIO_SERVICE));
        // Focus is asked for on the music stream, the one that silent mode leaves alone.
        assertEquals(AudioManager.STREAM_MUSIC, audio.getLastAudioFocusRequest().streamType);
        // A second tap on the playing clip opens its dialog again, whose button now reads 停止.
        AppRun.click(clip);
        assertEquals("停止", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.voice_record_play_tv)).getText().toString());
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.voice_record_play_tv));
        assertFalse(playing(clip));
        // The listener given back on stop is the same one that asked for focus.
        assertSame(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void syncRetriesARefusedNoteThreeTimesAndStopsAtAMissingFile() throws Exception {
        Activity list = notesList();
        // The note is deleted on the server, as from another phone, then edited here.
        AppRun.ask("/v1/note/delete?note_id=3001");
        AppRun.tap(list.getWindow().getDecorView(), "思思学穿外套");
        Activity info = AppRun.next();
        AppRun.type(info, R.id.observer_content_et, "思思今天自己把外套穿好了。");
        info.onBackPressed();
        AppRun.back(list, info);
        // Saving the edit sends the refused note exactly three times.
        assertEquals(3, StubServer.calls("/v1/note/submit"));
        // After the third refusal the sync stops and says so, not "uploaded".
        assertEquals("服务器状态异常同步已中断", ShadowToast.getTextOfLatestToast());
        // The note keeps its uploading icon because it never reached the server.
        assertTrue(row(list, "思思学穿外套").findViewById(R.id.observernote_list_sync_uploading_iv).isShown());

        AppRun.click(list, R.id.observer_note_indexlist_whitenew_tv);
        info = AppRun.next();
        // The title field is typed into, so the new note's row can be found by title.
        AppRun.type(info, R.id.tv_observer_title, "录音丢了");
        record(info);
        // Removes the recorded file before the note is saved.
        for (File recorded : PathUtils.getInstance().getVoicePath().listFiles()) {
            recorded.delete();
        }
        info.onBackPressed();
        AppRun.back(list, info);
        // The refused note is tried three times again and, first in the list, names the stop;
        // the note whose file is gone is never sent.
        assertEquals(6, StubServer.calls("/v1/note/submit"));
        assertEquals(0, StubServer.calls("/v1/note/upload"));
        assertEquals("服务器状态异常同步已中断", ShadowToast.getTextOfLatestToast());
        assertTrue(row(list, "录音丢了").findViewById(R.id.observernote_list_sync_uploading_iv).isShown());
    }

    // ---------------------------------------------------------------- helpers

    /** The notes list, from the home screen's grid. */
    private Activity notesList() throws Exception {
        // The list opens from the home grid's "观察记录" entry.
        AppRun.tap(home.getWindow().getDecorView(), "观察记录");
        return AppRun.next();
    }

    /** Records a clip with the note's voice button. */
    private static void record(Activity info) throws Exception {
        // The head's second icon opens the recorder after the permission is answered.
        AppRun.click(info, R.id.iv_head_right_two);
        AppRun.allow(info);
        record();
    }

    /** Holds the open recorder's button for a second (the recorder times with the wall clock), then lets go. */
    private static void record() throws Exception {
        // The touches go straight to the button at (0, 0), not through the window as touch() sends
        // them.
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.voice_recorder_btn);
        assertTrue(button.isShown());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The recorder measures wall-clock time, so the hold must really last over a second.
        Thread.sleep(1100);
        AppRun.settle();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.settle();
    }

    /** Picks the gallery's first photo in the picker that the caller opened and returns it. */
    private static void pickPhoto(Activity caller) throws Exception {
        Activity picker = AppRun.next();
        AppRun.frames(picker, 100);
        android.widget.GridView grid = picker.findViewById(R.id.gridView);
        // Clicks the grid's first cell and confirms with the head's right button, then returns to
        // the caller.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppRun.click(picker, R.id.tv_head_right_one);
        AppRun.back(caller, picker);
    }

    /** The camera that the note's "photo or video" menu opens, its preview surface made as the device does. */
    private static Activity camera(Activity info) throws Exception {
        // The head's third icon opens the menu whose take entry starts the camera.
        AppRun.click(info, R.id.iv_head_right_three);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.toolbar_more_take_llay));
        Activity camera = AppRun.next();
        SurfaceView preview = camera.findViewById(R.id.sv_camera);
        // Robolectric's fake surface holder does not report a surface by itself, so every
        // registered callback is told the surface was created, as on a device.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        AppRun.settle();
        return camera;
    }

    // Empty when the voice list is hidden; otherwise its laid-out rows after 50 frames.
    private static List<View> clips(Activity info) {
        RecyclerView voices = info.findViewById(R.id.rv_observer_voice_record);
        AppRun.frames(info, 50);
        List<View> clips = new ArrayList<>();
        for (int i = 0; voices.isShown() && i < voices.getChildCount(); i++) {
            clips.add(voices.getChildAt(i));
        }
        return clips;
    }

    // Zero when the photo list is hidden; otherwise the number of laid-out photos after 50 frames.
    private static int photos(Activity info) {
        RecyclerView photos = info.findViewById(R.id.rv_observer_photo);
        AppRun.frames(info, 50);
        return photos.isShown() ? photos.getChildCount() : 0;
    }

    /**
     * Whether the clip's icon shows the playing animation: the players put it up when playback
     * starts and the still icon back when it stops (whether it runs depends on the window shown).
     */
    private static boolean playing(View clip) {
        // Tells playing from stopped by the type of the icon's drawable, not by the player's
        // state.
        Drawable icon = ((ImageView) clip.findViewById(R.id.voice_record_play_iv)).getDrawable();
        return icon instanceof AnimationDrawable;
    }

    /** The clip of the status item that shows the text. */
    private static View voiceShowing(View root, String text) {
        View found = find(root, text);
        assertNotNull(text, found);
        // Walks up from the text until an ancestor holds a play icon, then returns that icon's
        // parent as the clip.
        for (View item = found; item.getParent() instanceof View; item = (View) item.getParent()) {
            View clip = item.findViewById(R.id.voice_record_play_iv);
            if (clip != null) {
                return (View) clip.getParent();
            }
        }
        throw new AssertionError("no voice near " + text);
    }

    private static View find(View view, String text) {
        // Depth-first, so the first matching TextView in child order is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The titles of the notes that the list shows. */
    private static List<String> titles(Activity list) {
        ListView rows = list.findViewById(R.id.pull_loadmore_listview);
        List<String> titles = new ArrayList<>();
        // Reads only laid-out rows and gives an empty list while the list is hidden.
        for (int i = 0; rows.isShown() && i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.observernote_list_notetitle_tv)).getText().toString());
        }
        return titles;
    }

    /** The list row of the note with the title. */
    private static View row(Activity list, String title) {
        ListView rows = list.findViewById(R.id.pull_loadmore_listview);
        // Fails with the screen's whole text when no laid-out row has the title.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.observernote_list_notetitle_tv)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title + ": " + AppRun.screen(list));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Now, in the seconds of the server's times, a little later so that what was just written counts. */
    private static long now() {
        // Rounds down to whole seconds and adds 2: at 1000.5 s of wall clock it returns 1002.
        return System.currentTimeMillis() / 1000 + 2;
    }

    /** The teacher's latest note as the server lists it. */
    private static JSONObject newest() throws Exception {
        // A page of one note, the newest at or before now().
        return AppRun.ask("/v1/note/list?page_size=1&max_time=" + now()).getJSONArray("result").getJSONObject(0);
    }

    private static List<String> childIds(JSONObject note) {
        List<String> ids = new ArrayList<>();
        // Keeps the server's order of the note's children.
        for (Object child : note.getJSONArray("child")) {
            ids.add(((JSONObject) child).getString("child_id"));
        }
        return ids;
    }

    private static String picked(JSONObject detail) {
        List<JSONObject> picked = new ArrayList<>();
        for (Object point : detail.getJSONArray("observation_data")) {
            JSONObject p = (JSONObject) point;
            // new JSONObject(true) keeps insertion order, so observation_id always comes before
            // observation_item_id in the string.
            JSONObject o = new JSONObject(true);
            o.put("observation_id", p.getString("observation_id"));
            o.put("observation_item_id", p.getString("observation_item_id"));
            picked.add(o);
        }
        return com.alibaba.fastjson.JSON.toJSONString(picked);
    }
}
