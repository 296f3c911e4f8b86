/*
 * Plain stand-in for Tencent XG push (served by no registry): the app's push receiver. It turns
 * the two broadcasts the manifest gives it into the callbacks: FEEDBACK (sent by the stand-in
 * XGPushManager on register / unregister, and by a tap on a shown notification) and PUSH_MESSAGE
 * (a message with extras title, content and custom_content: a pass-through message, or, with the
 * extra notification true, a notification, which is shown in the status bar as the service would
 * show it and then reported as shown).
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_TOKEN = "token";
    static final String FEEDBACK_REGISTER = "register";
    static final String FEEDBACK_UNREGISTER = "unregister";
    static final String FEEDBACK_CLICKED = "clicked";
    static final String EXTRA_NOTIFICATION = "notification";
    private static final String CHANNEL = "xg_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            String customContent = intent.getStringExtra("custom_content");
            if (intent.getBooleanExtra(EXTRA_NOTIFICATION, false)) {
                show(context, title, content, customContent);
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content, customContent));
            } else {
                onTextMessage(context, new XGPushTextMessage(title, content, customContent));
            }
        } else if (ACTION_FEEDBACK.equals(action)) {
            String type = intent.getStringExtra(EXTRA_TYPE);
            if (FEEDBACK_REGISTER.equals(type)) {
                onRegisterResult(context, 0, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
            } else if (FEEDBACK_UNREGISTER.equals(type)) {
                onUnregisterResult(context, 0);
            } else if (FEEDBACK_CLICKED.equals(type)) {
                onNotifactionClickedResult(context, new XGPushClickedResult(0, intent.getStringExtra("custom_content")));
            }
        }
    }

    /** Shows the notification; a tap on it comes back to this receiver as FEEDBACK "clicked". */
    private static void show(Context context, String title, String content, String customContent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent clicked = new Intent(ACTION_FEEDBACK);
        clicked.setPackage(context.getPackageName());
        clicked.putExtra(EXTRA_TYPE, FEEDBACK_CLICKED);
        clicked.putExtra("custom_content", customContent);
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, clicked,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
