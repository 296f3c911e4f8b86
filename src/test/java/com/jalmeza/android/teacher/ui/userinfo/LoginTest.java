/*
 * Runs the login screens under Robolectric against StubServer, checking input rules, server errors
 * and successful logins through the toasts shown and the next activity started. The first test
 * covers the code login on the first screen, including the retry countdown. The second opens the
 * password screen, goes through its checks in order, points the app at an unreachable address for
 * one attempt, then restores it and logs in. Each test starts its own server, and stopServer stops
 * it afterwards.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Logging in from the login screen, by SMS code and by password, against the stub server's seeded
 * teachers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void smsCodeLoginOpensTheHomeScreen() throws Exception {
        AppRun.startServer();
        Activity login = AppRun.loginScreen();
        TextView codeButton = login.findViewById(R.id.btn_get_veri);
        // Ten digits: the code button stays off.
        AppRun.type(login, R.id.tv_login_tel, "1380013800");
        assertFalse(AppRun.click(codeButton));
        // With the number cleared, the login check must report the empty phone.
        AppRun.type(login, R.id.tv_login_tel, "");
        AppRun.click(login, R.id.btn_login);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        AppRun.type(login, R.id.tv_login_tel, "13800138001");
        // With all eleven digits, the click on the code button now returns true.
        assertTrue(AppRun.click(codeButton));
        AppRun.pass(5000);
        // Five seconds after the request the retry text shows 55, so the countdown must begin at
        // 60 and lose one per second.
        assertEquals(login.getString(R.string.s_retry, 55), codeButton.getText().toString());
        AppRun.type(login, R.id.tv_login_veri, "000000");
        AppRun.click(login, R.id.btn_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The correct code then opens the home screen and stores the teacher whose number was
        // typed.
        AppRun.type(login, R.id.tv_login_veri, "123456");
        AppRun.click(login, R.id.btn_login);
        assertEquals(MainActivity.class, AppRun.next().getClass());
        assertTrue(AppContext.getInstance().isLogined());
        assertEquals("13800138001", AppContext.getTeacherInfo().getCellphone());
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordWithTheServersMessage() throws Exception {
        AppRun.startServer();
        Activity login = AppRun.loginScreen();
        // Opens the password login screen, taken next as byPassword.
        assertTrue(AppRun.click(login, R.id.tv_phone_login));
        Activity byPassword = AppRun.next();
        AppRun.click(byPassword, R.id.btn_login);
        // The checks run in order: an empty phone, then an invalid one (twelve digits here), then
        // an empty password, each shown as a toast.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(byPassword, R.id.tv_login_tel, "138001380000");
        AppRun.click(byPassword, R.id.btn_login);
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        AppRun.type(byPassword, R.id.tv_login_tel, "13800138000");
        AppRun.click(byPassword, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        AppRun.type(byPassword, R.id.tv_login_veri, "abc124");
        AppRun.click(byPassword, R.id.btn_login);
        // A wrong password shows the server's message and keeps the screen open.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(byPassword.isFinishing());

        // The server can't be reached: the spinner closes and the error shows.
        String base = System.getProperty(NetworkUtils.API_BASE);
        // Port 1 on the loopback address is used so that the request cannot connect.
        System.setProperty(NetworkUtils.API_BASE, "http://127.0.0.1:1");
        AppRun.type(byPassword, R.id.tv_login_veri, "abc123");
        AppRun.click(byPassword, R.id.btn_login);
        assertEquals("登录失败:数据请求出错", ShadowToast.getTextOfLatestToast());
        // The progress dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.setProperty(NetworkUtils.API_BASE, base);

        AppRun.click(byPassword, R.id.btn_login);
        // With the address restored and the right password, waits up to 10000 for the password
        // screen to finish.
        AppRun.until(byPassword::isFinishing, 10000);
        // Hands the finished password screen's result to the login screen before the home screen
        // is expected to open.
        AppRun.result(login, byPassword);
        assertEquals(MainActivity.class, AppRun.next().getClass());
    }
}
