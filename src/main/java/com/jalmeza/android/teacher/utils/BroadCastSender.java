/*
 * Sends app-internal broadcasts that signal login, login plus data sync, and logout. Each public
 * method only picks an action string and passes it to sendBroadCast. sendBroadCast addresses every
 * intent explicitly to one receiver class.
 */
package com.jalmeza.android.teacher.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 发送广播给应用内的广播接收者
 */

public class BroadCastSender {



    public static void sendBroadCast(Context contex, String action) {
        Intent intent = new Intent(action);
        // The explicit ComponentName means only that receiver class in that package gets the
        // intent, whatever other receivers register for the same action.
        intent.setComponent(new ComponentName("com.jalmeza.android.teacher", "com.jalmeza.android.teacher.receiver.JalmeZaBroadCastReceiver"));
        contex.sendBroadcast(intent);
    }

    /**
     * 用户登录完成后发送一个广播
     *
     * @param context
     */
    public static void sendLoginComplete(Context context) {
        sendBroadCast(context, "com.jalmeza.action.LOGIN_COMPLETED");
    }

    /**
     * 用户登录完成并且上数据同步完成后发送一个广播
     *
     * @param context
     */
    public static void sendLoginCompleteASync(Context context) {
        sendBroadCast(context, "com.jalmeza.action.LOGIN_COMPLETED_AND_SYNCNOTE");
    }

    /**
     * 发送退出登录消息
     *
     * @param context
     */
    public static void sendLogOutComplete(Context context) {
        sendBroadCast(context, "com.jalmeza.action.LOGOUT_COMPLETED");
    }

}
