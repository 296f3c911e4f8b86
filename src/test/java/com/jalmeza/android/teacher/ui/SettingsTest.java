/*
 * Robolectric tests of settings reached from the home drawer, the my-info tab and the login
 * screen; each checks a screen's texts, a toast, a log entry or the page a web view loaded. Most
 * tests start the stub server and log in through home(), while the protocol test starts the server
 * and stays on the login screen. The update prompt depends on the stub.version_code system
 * property, which stopServer clears along with stopping the server, so later tests see the default
 * answer. drawer opens the side drawer before tapping an entry, and page fetches a loaded URL from
 * the stub server to read its body.
 */
package com.jalmeza.android.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.userinfo.UpdateDialogActivity;
import com.jalmeza.android.teacher.ui.userinfo.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * Settings: the language, the feedback, the update prompt and the about and protocol pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void stopServer() {
        StubServer.stop();
        System.clearProperty("stub.version_code");
    }

    private static Activity home() throws Exception {
        AppRun.startServer();
        return AppRun.login("13800138000", "abc123");
    }

    /** Opens the side drawer and taps the entry. */
    private static void drawer(Activity home, int entry) {
        AppRun.click(home, R.id.iv_head_icon);
        // Gives the drawer 1000 ms of frames to open before its entry is clicked.
        AppRun.frames(home, 1000);
        AppRun.click(home, entry);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void englishChosenInTheDrawerRestartsTheAppInEnglish() throws Exception {
        Activity home = home();
        drawer(home, R.id.tv_set_language);
        Dialog languages = ShadowDialog.getLatestDialog();
        assertTrue(((CompoundButton) languages.findViewById(R.id.trb_language_china)).isChecked());
        AppRun.click(languages.findViewById(R.id.trb_language_english));
        AppRun.click(languages.findViewById(R.id.common_ok_tv));
        // Confirming a new language finishes the home, and a splash starts in its place.
        assertTrue(home.isFinishing());
        Activity splash = AppRun.next();
        assertEquals(SplashActivity.class, splash.getClass());
        AppRun.allow(splash);
        // Lets 3000 ms pass before the started activities that follow the splash are read.
        AppRun.pass(3000);
        AppRun.next(); // the login screen, which goes on to the home of the logged-in teacher
        Activity english = AppRun.next();
        assertEquals(MainActivity.class, english.getClass());
        String screen = AppRun.screen(english);
        // The home's tabs now read in English, which shows that the restart applied the chosen
        // language.
        assertTrue(screen, screen.contains("Class plans, Observations, Statistics, Classmates, Lesson plans"));
    }

    @Test
    public void feedbackSendsTheChosenSubjectAndTheText() throws Exception {
        Activity home = home();
        drawer(home, R.id.tv_feed_back);
        Activity feedback = AppRun.next();
        AppRun.click(feedback, R.id.app_feedback_subject_tv);
        // find searches the popup's views depth first for the subject list.
        AdapterView<?> subjects = (AdapterView<?>) find(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView());
        // The second subject, at child index 1, is chosen; the log checked below shows it sent as
        // fb_type=2.
        assertTrue(AppRun.click(subjects.getChildAt(1)));
        assertEquals("软件问题", text(feedback, R.id.app_feedback_subject_tv));

        // The first content is three characters, short of the length the toast asks for, so the
        // length check runs before the contact check.
        AppRun.type(feedback, R.id.app_feedback_content_et, "太慢了");
        AppRun.click(feedback, R.id.tv_head_right_one);
        assertEquals("反馈内容请输入10到500字", ShadowToast.getTextOfLatestToast());
        AppRun.type(feedback, R.id.app_feedback_content_et, "计划页面有时加载很慢，希望改进");
        AppRun.click(feedback, R.id.tv_head_right_one);
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        AppRun.type(feedback, R.id.app_feedback_contact_et, "13800138000");
        AppRun.click(feedback, R.id.tv_head_right_one);
        assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The request is read from the first log entry under that tag, and it must carry the
        // subject, its type, the content and the contact.
        String sent = ShadowLog.getLogsForTag("Bugtags").get(0).msg;
        assertTrue(sent, sent.contains("软件问题") && sent.contains("fb_type=2") && sent.contains("fb_content=计划页面有时加载很慢，希望改进")
                && sent.contains("fb_contact=13800138000"));
    }

    @Test
    public void theUpdatePromptShowsWhenTheServerHasANewerVersion() throws Exception {
        // Set before login so that the stub server answers with version code 2 when the app
        // checks, and the prompt opens after the home.
        System.setProperty("stub.version_code", "2");
        home();
        Activity update = AppRun.next();
        assertEquals(UpdateDialogActivity.class, update.getClass());
        assertEquals("[升级到最新版本v1.0, 修复已知问题，提升稳定性。, 取消, 立即更新]",
                AppRun.texts(update.getWindow().getDecorView()).toString());
        AppRun.click(update, R.id.btn_cancle);
        assertTrue(update.isFinishing());
    }

    @Test
    public void checkingForUpdatesOnMyPageSaysWhenTheAppIsUpToDate() throws Exception {
        Activity home = home();
        // With no version property set, the login opens no update prompt, so the prompt read later
        // comes from the my-info tap.
        assertEquals(null, AppRun.next());
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(home.getString(R.string.myinfo));
        // Lets the switched tab lay out before its update row is clicked.
        AppRun.settle();
        AppRun.click(home, R.id.ll_update_app);
        Activity update = AppRun.next();
        assertEquals("[已经是最新版了, 我知道了]", AppRun.texts(update.getWindow().getDecorView()).toString());
    }

    @Test
    public void theAboutPageShowsFromTheDrawer() throws Exception {
        Activity home = home();
        drawer(home, R.id.tv_about_green);
        Activity web = AppRun.next();
        assertEquals("关于", text(web, R.id.tv_head_middle));
        assertTrue(page(web).contains("<h2>关于我们</h2>"));
    }

    @Test
    public void theProtocolPageShowsFromTheLoginScreen() throws Exception {
        AppRun.startServer();
        Activity login = AppRun.loginScreen();
        AppRun.click(login, R.id.tv_login_protocol);
        Activity web = AppRun.next();
        assertEquals(WebActivity.class, web.getClass());
        assertTrue(page(web).contains("<h2>用户协议</h2>"));
    }

    /** The page that the screen's web view loaded, as the server answers it. */
    private static String page(Activity web) throws Exception {
        String url = shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        // The URL must point under the stub server's cms pages; the page is then fetched with a
        // separate OkHttp client, so the check reads what the server serves rather than what the
        // shadow web view holds.
        assertTrue(url, url.startsWith(StubServer.base() + "/cms/pages/"));
        // Try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * Returns the view itself if it is an AdapterView, otherwise the first one found depth first
     * among its descendants, or null when there is none.
     */
    private static View find(View view) {
        if (view instanceof AdapterView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
