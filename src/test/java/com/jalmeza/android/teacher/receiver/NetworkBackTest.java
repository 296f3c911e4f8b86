package com.jalmeza.android.teacher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalmeza.android.teacher.AppConfig;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/**
 * JalmeZaBroadCastReceiver and the network: a note written while the phone is offline stays on the
 * phone; when the system announces the network back, the sync service sends it, unless the teacher
 * has logged in on another phone meanwhile: then the refused sync ends the login and the home shows
 * the login-conflict prompt. (The update check that the home asks the receiver for is SettingsTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkBackTest {

    private Activity home;
    private Activity list;
    private NetworkInfo online;

    @Before
    public void writeANoteOffline() throws Exception {
        AppRun.startServer();
        home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login started before the home screen
        }
        AppRun.tap(home.getWindow().getDecorView(), "观察记录");
        list = AppRun.next();
        network(false);
        AppRun.click(list, R.id.observer_note_indexlist_whitenew_tv);
        Activity info = AppRun.next();
        AppRun.type(info, R.id.tv_observer_title, "断网时的记录");
        info.onBackPressed();
        AppRun.back(list, info);
        assertEquals("网络不可用同步已中断", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.calls("/v1/note/submit"));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The phone's network goes (or comes back), and the system announces it. */
    private void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online == null) {
            online = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(connected ? online : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.settle();
    }

    private static String newestTitle() throws Exception {
        return AppRun.ask("/v1/note/list?page_size=1&max_time=" + (System.currentTimeMillis() / 1000 + 60))
                .getJSONArray("result").getJSONObject(0).getJSONObject("note").getString("title");
    }

    @Test
    public void theNetworkComingBackSyncsTheNote() throws Exception {
        network(true);
        assertEquals("断网时的记录", newestTitle());
    }

    @Test
    public void aLoginElsewhereMeanwhileLeadsToTheLoginScreen() throws Exception {
        // The same teacher logs in on another phone: the server stops taking this phone's tokens.
        HttpURLConnection other = (HttpURLConnection) new URL(StubServer.base() + "/v1/auth/token").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("grant_type=password&client_id=" + AppConfig.CLIENT_ID + "&client_secret=" + AppConfig.CLIENT_SECRET
                    + "&cellphone=13800138000&pwd=abc123&action=login").getBytes("UTF-8"));
        }
        assertEquals(200, other.getResponseCode());

        network(true);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getInstance().isLogined());
        list.onBackPressed();
        AppRun.back(home, list);
        Dialog conflict = ShadowDialog.getLatestDialog();
        assertTrue(conflict.isShowing());
        assertTrue(AppRun.texts(conflict.getWindow().getDecorView()).contains(home.getString(R.string.common_str_login_status_conflict)));
        AppRun.click(conflict.findViewById(R.id.common_ok_tv));
        assertEquals(LoginActivity.class, AppRun.next().getClass());
    }
}
