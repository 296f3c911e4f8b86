package com.jalmeza.android.teacher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.MainActivity;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/**
 * Push: the home registers the device with the push service (the stand-in) and hands its token to
 * the server; a pushed notification makes the home fetch the unread count and show its dot, and a
 * tap on it opens the home for the message centre (MessageReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theDeviceIsBoundAndAPushedNotificationShowsTheUnreadDot() throws Exception {
        AppRun.startServer();
        // The teacher has read all her messages.
        for (String table : new String[]{"messages", "comments"}) {
            for (JSONObject row : StubServer.rows(table)) {
                row.put("is_read", 1);
            }
        }
        Activity home = AppRun.login("13800138000", "abc123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login started before the home screen
        }
        List<JSONObject> devices = StubServer.rows("devices");
        assertEquals(1, devices.size());
        assertEquals(XGPushConfig.getToken(home), devices.get(0).getString("device_token"));
        assertEquals("1", devices.get(0).getString("teacher_id"));
        View dot = home.findViewById(R.id.icon_msgs_rightop_dot_v);
        assertFalse(dot.isShown());

        // A parent comments on the teacher's moment, and the server pushes a notification.
        JSONObject comment = JSONObject.parseObject("{\"comment_id\":\"5901\",\"moment_id\":\"4002\",\"content\":\"明明回家也搭了\","
                + "\"user_id\":\"p10011\",\"user_type\":\"30\",\"re_comment_id\":\"\",\"re_user_id\":\"\",\"re_user_type\":\"\",\"is_read\":0}");
        comment.put("add_time", System.currentTimeMillis() / 1000);
        StubServer.rows("comments").add(comment);
        Intent push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE");
        push.putExtra("notification", true);
        push.putExtra("title", "新评论");
        push.putExtra("content", "张小明妈妈评论了你的动态");
        push.putExtra("custom_content", "{\"key\":\"comment\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        AppRun.settle();
        assertTrue(dot.isShown());

        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        AppRun.settle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MainActivity.PUSH_FLAG_INFOCENTER, opened.getStringExtra(MainActivity.PUSH_FLAG));
    }
}
