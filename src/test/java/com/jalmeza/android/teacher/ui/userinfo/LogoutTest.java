/*
 * Logs in a seeded teacher against StubServer and checks two ways a login ends. One is
 * AppRun.logout from the home screen. The other is a second token request for the same teacher,
 * sent straight to the server, after which opening the profile must show a conflict dialog. Both
 * tests end at LoginActivity with AppContext no longer logged in.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.jalmeza.android.teacher.AppConfig;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/**
 * Leaving a login: logging out from the profile, and a login that the server no longer accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void logOutClearsTheUserAndReturnsToTheLoginScreen() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        Activity login = AppRun.logout(home);
        assertEquals(LoginActivity.class, login.getClass());
        // The home screen must finish so it is not left behind the login screen.
        assertTrue(home.isFinishing());
        assertFalse(AppContext.getInstance().isLogined());
        assertNull(AppContext.getTeacherInfo());
    }

    @Test
    public void aTokenTheServerRefusesLeadsToTheLoginScreen() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        // The same teacher logs in on another phone: the server stops taking this phone's tokens.
        HttpURLConnection other = (HttpURLConnection) new URL(StubServer.base() + "/v1/auth/token").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            // A form-encoded body with the app's client id and secret and the same phone and
            // password the app logged in with.
            out.write(("grant_type=password&client_id=" + AppConfig.CLIENT_ID + "&client_secret=" + AppConfig.CLIENT_SECRET
                    + "&cellphone=13800138000&pwd=abc123&action=login").getBytes("UTF-8"));
        }
        // A 200 confirms the second login succeeded before the app is used again.
        assertEquals(200, other.getResponseCode());

        AppRun.click(home, R.id.iv_head_icon);
        // AppRun.frames runs for 1000 after the head icon click, before iv_menu_head is clicked.
        AppRun.frames(home, 1000);
        AppRun.click(home, R.id.iv_menu_head);
        Activity profile = AppRun.next();
        // Opening the profile with the old token must raise this dialog, and the app must already
        // count as logged out.
        Dialog conflict = ShadowDialog.getLatestDialog();
        assertTrue(conflict.isShowing());
        assertTrue(AppRun.texts(conflict.getWindow().getDecorView()).contains(profile.getString(R.string.common_str_login_status_conflict)));
        assertFalse(AppContext.getInstance().isLogined());
        AppRun.click(conflict.findViewById(R.id.common_ok_tv));
        Activity login = AppRun.next();
        assertEquals(LoginActivity.class, login.getClass());
        // The login screen must start with FLAG_ACTIVITY_CLEAR_TASK set, which clears the task's
        // earlier activities.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
