/*
 * Checks NoteDBHelper's storage of notes, of the children on a note and of its resources, all tied
 * to the note's guid. The database is opened by ActiveAndroid before each test and disposed after
 * it. The first test shows saves updating what is already there: a note by guid, a child by guid
 * and child id, and an image with the same url and resource id. The second test shows paging by
 * update_time, lookup by child id, and deleteNote removing the note's resource rows and the local
 * files that no other note uses.
 */
package com.jalmeza.android.teacher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteDetailBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * NoteDBHelper's rules over the four note tables, through the ActiveAndroid replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoteDBHelperTest {

    private final NoteDBHelper helper = new NoteDBHelper();

    @Before
    public void openDatabase() {
        // The database must be open before any helper call; disposing it after each test lets the
        // next test initialize again.
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() {
        ActiveAndroid.dispose();
    }

    @Test
    public void aNoteIsSavedOnceByGuidAndFoundWithItsChildrenAndResourcesByType() {
        assertTrue(helper.saveNoteModel(note("g1", "first", "100")));
        // Saving the same guid again replaces the first note: only one note is listed later,
        // titled "second".
        assertTrue(helper.saveNoteModel(note("g1", "second", "200")));
        assertTrue(helper.saveNoteChildModel(child("g1", "c1", "Tom")));
        // The same guid and child id update the nickname rather than add a second child.
        assertTrue(helper.saveNoteChildModel(child("g1", "c1", "Tommy")));
        assertTrue(helper.saveNoteResourceModel(resource("g1", "2", "http://img/1.jpg", null, "r1")));
        NoteResourceModel sameImage = resource("g1", "2", "http://img/1.jpg", null, "r1");
        sameImage.setContent("again");
        // An image with the same url and resource id as a saved one is updated in place; the
        // detail later shows one image whose content is "again".
        assertTrue(helper.saveNoteResourceModel(sameImage));
        assertTrue(helper.saveNoteResourceModel(resource("g1", "3", null, "/sdcard/v.amr", null)));
        assertTrue(helper.saveNoteResourceModel(resource("g1", "4", "http://video/1.mp4", null, "r2")));
        // Type 2 with neither a url nor a local path is refused, the only save in this test that
        // returns false.
        assertFalse(helper.saveNoteResourceModel(resource("g1", "2", null, null, "r3")));

        // Page 0 of size 10 covers every stored note, so a count of 1 shows the repeated guid
        // added no row.
        assertEquals(1, helper.getAllNoteModelOrderByTimeDesc(0, 10).size());
        ObserverNoteDetailBean detail = helper.getObserverNoteDetailBeanByGuId("g1");
        assertEquals("second", detail.getNote().getTitle());
        assertEquals(1, detail.getChild().size());
        assertEquals("Tommy", detail.getChild().get(0).getNickname());
        // The detail splits resources by type: 2 goes to images, 3 to audio and 4 to video.
        assertEquals(1, detail.getResource().getImage().size());
        assertEquals("again", detail.getResource().getImage().get(0).getContent());
        assertEquals("/sdcard/v.amr", detail.getResource().getAudio().get(0).getResource_local());
        assertEquals("r2", detail.getResource().getVideo().get(0).getResource_id());
    }

    @Test
    public void notesArePagedNewestFirstFoundByChildAndDeletedWithTheirUnsharedFiles() throws Exception {
        helper.saveNoteModel(note("g1", "one", "100"));
        helper.saveNoteModel(note("g2", "two", "300"));
        helper.saveNoteModel(note("g3", "three", "200"));
        helper.saveNoteChildModel(child("g1", "c1", "Tom"));
        helper.saveNoteChildModel(child("g3", "c1", "Tom"));

        // Update times 300, 200 and 100 put g2 and g3 on page 0 of size 2, and g1 alone on page 1.
        List<ObserverNoteListBean> page0 = helper.getNoteListOrderByTimeDesc(0, 2);
        assertEquals("g2", page0.get(0).getNote().getGuid());
        assertEquals("g3", page0.get(1).getNote().getGuid());
        assertEquals("g1", helper.getNoteListOrderByTimeDesc(1, 2).get(0).getNote().getGuid());
        List<ObserverNoteListBean> ofTom = helper.getNoteListAChildIdOrderByTimeDesc(0, 10, "c1");
        assertEquals(2, ofTom.size());
        // For child c1, g1 is expected before g3 even though g3 has the later update_time.
        assertEquals("g1", ofTom.get(0).getNote().getGuid());
        assertTrue(helper.getNoteListAChildIdOrderByTimeDesc(0, 10, "c2").isEmpty());

        File own = File.createTempFile("own", ".amr");
        File shared = File.createTempFile("shared", ".amr");
        helper.saveNoteResourceModel(resource("g1", "3", null, own.getPath(), "r1"));
        // The same local file is referenced by g1 and by g2, so deleting g1 must leave it on disk.
        helper.saveNoteResourceModel(resource("g1", "3", null, shared.getPath(), "r2"));
        helper.saveNoteResourceModel(resource("g2", "3", null, shared.getPath(), "r2"));
        // A photo that was never uploaded has no compressed copy yet.
        File photo = File.createTempFile("photo", ".jpg");
        // Type 2 with only a local path is accepted, and deleting the note removes that photo file
        // as well.
        helper.saveNoteResourceModel(resource("g1", "2", null, photo.getPath(), "r3"));

        // deleteNote is given the model read back from the database, not the one built in memory.
        helper.deleteNote(helper.getNoteModelByguid("g1"));

        assertNull(helper.getNoteModelByguid("g1"));
        assertTrue(helper.getNoteResourcelistByguid("g1").isEmpty());
        assertFalse(own.exists());
        assertFalse(photo.exists());
        assertTrue(shared.exists());
        // g1's child rows are expected to remain after deleteNote; only the note and its resources
        // go.
        assertEquals(1, helper.getAllChildModelByGuId("g1").size());
    }

    /**
     * Builds an unsaved note; update_time is a string, and the paging order checked above follows
     * these values.
     */
    private static NoteModel note(String guid, String title, String updateTime) {
        NoteModel note = new NoteModel();
        note.setGuid(guid);
        note.setTitle(title);
        note.setUpdate_time(updateTime);
        return note;
    }

    private static NoteChildModel child(String guid, String childId, String nickname) {
        NoteChildModel child = new NoteChildModel();
        child.setGuid(guid);
        child.setChild_id(childId);
        child.setNickname(nickname);
        return child;
    }

    /**
     * Builds an unsaved resource. The type selects image, audio or video, and the url, local path
     * and resource id may each be null.
     */
    private static NoteResourceModel resource(String guid, String type, String url, String local, String resourceId) {
        NoteResourceModel resource = new NoteResourceModel();
        resource.setGuid(guid);
        resource.setType(type);
        resource.setUrl(url);
        resource.setResource_local(local);
        resource.setResource_id(resourceId);
        return resource;
    }
}
