/*
 * Checks that a cached login token and a saved current user id make the AppContext application
 * count as logged in and hand out its access token. It also checks that logOut undoes this, keeps
 * the user id and broadcasts that it has finished.
 */
package com.jalmeza.android.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalmeza.android.teacher.bean.token.RefreshTokenResult;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.network.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Login state as the login screens leave it (token cached under "login_token") and as logOut
 * leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class AppContextLoginTest {

    @Test
    public void storedLoginTokenLogsInAndLogOutForgetsIt() {
        AppContext app = AppContext.getInstance();
        // The test starts on a new AppContext with nothing cached, so it is not logged in and the
        // token reads as empty.
        assertFalse(app.isLogined());
        assertEquals("", app.getAccessToken());

        TokenResult token = new TokenResult();
        token.setAccess_token("abc");
        token.setRefresh_token("r1");
        app.saveCacheObject(token, "login_token");
        // The refresh record carries the same access and refresh tokens as the login token.
        app.saveCacheObject(new RefreshTokenResult("abc", 3600, "Bearer", "", "r1"), "refresh_token");
        AppContext.SPTools.saveCurrentUserId(app, "t1");

        assertTrue(app.isLogined());
        // The stored "abc" comes back with a "Bearer " prefix, the same value the shared HTTP
        // parameters hold under "access_token"; getAccessTokenNoPreFix gives it bare.
        assertEquals("Bearer abc", app.getAccessToken());
        assertEquals("abc", app.getAccessTokenNoPreFix());
        assertEquals("Bearer abc", HttpConfig.getHttpMap().get("access_token"));

        app.logOut(app);

        assertFalse(app.isLogined());
        assertEquals("", app.getAccessToken());
        assertTrue(HttpConfig.getHttpMap().isEmpty());
        // The account stays recorded, so the next login can tell whether it changed.
        assertTrue(AppContext.SPTools.isSame2LastUserId(app, "t1"));
        // Only the last broadcast is checked, so broadcasts sent before it don't matter.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.jalmeza.action.LOGOUT_COMPLETED", sent.get(sent.size() - 1).getAction());
    }
}
