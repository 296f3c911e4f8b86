/*
 * Robolectric tests of a relaunch after a login. One checks that the splash starts the note sync
 * service and goes on through the login screen to the home. The other checks that a changed
 * version name shows the intro and leaves the user logged out, and that a second launch keeps a
 * client token. Each test starts the stub server and logs in, and stopServer stops the server
 * after each test.
 */
package com.jalmeza.android.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.service.NoteSyncService;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/**
 * Starting again after a login: the splash with a logged-in user, and the first start of a new
 * version, which shows the intro again.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aRestartWhileLoggedInStartsNoteSyncAndGoesHome() throws Exception {
        AppRun.startServer();
        AppRun.login("13800138000", "abc123");
        // Counts the services started so far, so that only those started by the launch are
        // searched below.
        int before = AppRun.startedServices().size();
        AppRun.launch();
        List<Intent> started = AppRun.startedServices();
        assertTrue(started.subList(before, started.size()).stream()
                .anyMatch(i -> NoteSyncService.class.getName().equals(i.getComponent().getClassName())));
        AppRun.pass(3000);
        assertEquals(LoginActivity.class, AppRun.next().getClass());
        assertEquals(MainActivity.class, AppRun.next().getClass());
    }

    @Test
    public void theFirstStartOfANewVersionClearsTheCacheOnce() throws Exception {
        AppRun.startServer();
        AppRun.login("13800138000", "abc123");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package info is changed in place, so the relaunched app reads version 99.0
        // instead of the version it ran with at login.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "99.0";
        AppRun.launch();
        AppRun.pass(3000);
        Activity intro = AppRun.next();
        assertEquals(AppIntroActivity.class, intro.getClass());
        assertEquals(LoginActivity.class, AppRun.leaveIntro(intro).getClass());
        assertFalse(AppContext.getInstance().isLogined());
        // Leaving the intro opens the login screen and nothing after it, since the user is no
        // longer logged in.
        assertNull(AppRun.next());
        // Started again, logged out: the splash fetches a client token, and this time it stays.
        AppRun.launch();
        AppRun.pass(3000);
        AppRun.next();
        assertFalse(AppContext.getInstance().getClientToken().isEmpty());
    }
}
