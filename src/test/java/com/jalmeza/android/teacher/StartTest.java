package com.jalmeza.android.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalmeza.android.teacher.ui.AppIntroActivity;
import com.jalmeza.android.teacher.ui.SplashActivity;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start: the launcher, with the stub server running, leads through the intro to the login screen. Run alone it
 * prints each screen that shows (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void launcherLeadsToTheLoginScreen() throws Exception {
        AppRun.startServer();
        Activity screen = AppRun.launch();
        assertEquals(SplashActivity.class, screen.getClass());
        System.out.println("screen: " + AppRun.screen(screen));
        // The splash asks for the phone state; the user allows it, then the splash waits.
        assertTrue(AppRun.allow(screen));
        AppRun.pass(3000);
        // The first open shows the intro; the user swipes to its last slide and enters.
        screen = AppRun.next();
        System.out.println("screen: " + AppRun.screen(screen));
        assertEquals(AppIntroActivity.class, screen.getClass());
        screen = AppRun.leaveIntro(screen);
        System.out.println("screen: " + AppRun.screen(screen));
        assertEquals(LoginActivity.class, screen.getClass());
        AppRun.allow(screen);
        assertEquals(null, AppRun.next());
    }
}
