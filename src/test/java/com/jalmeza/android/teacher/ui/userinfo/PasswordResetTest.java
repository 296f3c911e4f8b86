/*
 * Drives a password reset against the stub server from a logged-in home screen. It opens the side
 * menu, confirms the prefilled phone, enters the SMS code (a wrong one first), then sets a new
 * password (a too-short one first). After logging out, it checks that the old password is refused
 * and the new one leads to MainActivity. Each new screen is taken with AppRun.next, and finished
 * screens hand their results back with AppRun.result, from the innermost screen outward.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * A new password from the menu: the phone on record, the SMS code, the new password; afterwards
 * only the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * Runs after each test, so the server started inside the test is stopped even when an
     * assertion fails.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void afterAResetOnlyTheNewPasswordLogsIn() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        // The head icon opens the side menu, which is given frames to open before its password
        // item is tapped.
        AppRun.click(home, R.id.iv_head_icon);
        AppRun.frames(home, 1000);
        // click reports whether the tap went through, so this fails if the menu item isn't
        // reachable yet.
        assertTrue(AppRun.click(home, R.id.tv_set_password));
        Activity phone = AppRun.next();
        // The phone screen starts filled with the logged-in teacher's number, so it is sent as it
        // is.
        assertEquals("13800138000", ((TextView) phone.findViewById(R.id.register_first_phone_input_et)).getText().toString());
        AppRun.click(phone, R.id.register_first_btn);

        Activity code = AppRun.next();
        // A wrong code brings a toast and keeps the code screen open, so the right code can be
        // typed into the same screen.
        AppRun.type(code, R.id.register_second_authcode_gpv, "000000");
        AppRun.click(code, R.id.register_second_btn);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        AppRun.type(code, R.id.register_second_authcode_gpv, "123456");
        AppRun.click(code, R.id.register_second_btn);

        Activity password = AppRun.next();
        // The password screen reuses the phone input's id; "xyz" has 3 characters, below the 6-16
        // range the toast names.
        AppRun.type(password, R.id.register_first_phone_input_et, "xyz");
        AppRun.click(password, R.id.register_first_btn);
        assertEquals("请输入6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        AppRun.type(password, R.id.register_first_phone_input_et, "xyz789");
        AppRun.click(password, R.id.register_first_btn);
        // The screen finishes only after the server accepts the new password; this waits up to
        // 10000 for that.
        AppRun.until(password::isFinishing, 10000);
        // Each finished screen's result goes to the screen that opened it, innermost first; only
        // then does the phone screen finish too.
        AppRun.result(code, password);
        AppRun.result(phone, code);
        AppRun.result(home, phone);
        assertTrue(phone.isFinishing());

        Activity login = AppRun.logout(home);
        AppRun.click(login, R.id.tv_phone_login);
        Activity byPassword = AppRun.next();
        AppRun.type(byPassword, R.id.tv_login_tel, "13800138000");
        AppRun.type(byPassword, R.id.tv_login_veri, "abc123");
        AppRun.click(byPassword, R.id.btn_login);
        // The old password is now refused by the server.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        AppRun.type(byPassword, R.id.tv_login_veri, "xyz789");
        AppRun.click(byPassword, R.id.btn_login);
        AppRun.until(byPassword::isFinishing, 10000);
        AppRun.result(login, byPassword);
        assertEquals(MainActivity.class, AppRun.next().getClass());
    }
}
