package com.jalmeza.android.teacher.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Registering a new phone: the number, the SMS code in the password grid, then back to the
 * screen that started it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void registerLogsTheNewTeacherIn() throws Exception {
        AppRun.startServer();
        Activity login = AppRun.loginScreen();
        // The login screen keeps its register entry INVISIBLE, so no user can tap it; this runs its click.
        login.findViewById(R.id.tv_head_right_one).performClick();
        Activity first = AppRun.next();
        AppRun.type(first, R.id.register_first_phone_input_et, "1390013900");
        AppRun.click(first, R.id.register_first_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        AppRun.type(first, R.id.register_first_phone_input_et, "13900139000");
        AppRun.click(first, R.id.register_first_btn);

        Activity second = AppRun.next();
        assertTrue(AppRun.screen(second).contains("验证码已发送至13900139000"));
        AppRun.type(second, R.id.register_second_authcode_gpv, "24681");
        AppRun.click(second, R.id.register_second_btn);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // The stand-in SMS gateway's code for a new phone (seed.json, config.sms_code).
        AppRun.type(second, R.id.register_second_authcode_gpv, "246810");
        AppRun.click(second, R.id.register_second_btn);
        AppRun.until(second::isFinishing, 10000);

        AppRun.result(first, second);
        assertTrue(first.isFinishing());
        AppRun.result(login, first);
        // The new teacher is logged in, as the server knows it; the login screen stays.
        assertTrue(AppContext.getInstance().isLogined());
        assertEquals("13900139000", AppContext.getTeacherInfo().getCellphone());
        assertFalse(login.isFinishing());
        assertNull(AppRun.next());
    }
}
