/*
 * Drives EasyPermissions.onRequestPermissionsResult directly, with a Screen that records each
 * callback and annotated method run in order. A first result with one permission denied must
 * report the granted and denied lists separately and run no annotated method. A second result with
 * all permissions granted reports the grant and then runs takePics, the method annotated with
 * request code 131. record, annotated with 100, must not run.
 */
package com.jalmeza.android.teacher.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission result dispatch: the callbacks hear granted and denied permissions, and only a
 * full grant runs the @AfterPermissionGranted method of that request code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyPermissionsTest {

    /**
     * The annotated methods are private, so the dispatcher can only reach them reflectively;
     * events keeps the order in which they and the callbacks ran.
     */
    static class Screen implements EasyPermissions.PermissionCallbacks {
        final List<String> events = new ArrayList<>();

        /**
         * Matches the request code used in the test; this is the method that must run after the
         * full grant.
         */
        @AfterPermissionGranted(131)
        private void takePics() {
            events.add("takePics");
        }

        /**
         * A second annotated method with another code, present to show that only the matching code
         * runs.
         */
        @AfterPermissionGranted(100)
        private void record() {
            events.add("record");
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            events.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            events.add("denied " + requestCode + " " + perms);
        }

        /**
         * Left empty: the test calls the static dispatcher itself instead of going through this
         * method.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }

    @Test
    public void grantingAllRunsTheAnnotatedMethodOfThatCodeOnly() {
        Screen screen = new Screen();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        EasyPermissions.onRequestPermissionsResult(131, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, screen);
        EasyPermissions.onRequestPermissionsResult(131, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}, screen);

        assertEquals("granted 131 [android.permission.CAMERA]", screen.events.get(0));
        assertEquals("denied 131 [android.permission.WRITE_EXTERNAL_STORAGE]", screen.events.get(1));
        // The second result reports both permissions as granted, and no denial event follows it.
        assertTrue(screen.events.get(2).startsWith("granted 131"));
        assertEquals("takePics", screen.events.get(3));
        // Four events in all: the partial grant produced only the two lists, and record never ran.
        assertEquals(4, screen.events.size());
    }
}
