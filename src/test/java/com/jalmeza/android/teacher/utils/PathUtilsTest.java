/*
 * Checks that initDirs, given an account folder and a type folder, creates the voice, image and
 * video folders under the app's external files path, for example
 * .../Android/data/<package>/resource/data/voice, and that the camera folder shares voice's
 * parent.
 */
package com.jalmeza.android.teacher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {

    @Test
    public void initDirsMakesTheFoldersOfTheAccountAndType() {
        Context context = RuntimeEnvironment.getApplication();
        PathUtils paths = PathUtils.getInstance();
        paths.initDirs("resource", "data", context);

        File voice = paths.getVoicePath();
        assertTrue(voice.isDirectory());
        assertTrue(voice.getPath().endsWith("/Android/data/" + context.getPackageName() + "/resource/data/voice"));
        assertTrue(paths.getImagePath().isDirectory());
        assertTrue(paths.getVideoPath().isDirectory());
        assertEquals(voice.getParentFile(), paths.getCameraPath().getParentFile());
    }
}
