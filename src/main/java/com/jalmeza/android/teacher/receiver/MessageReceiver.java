/*
 * Receives push SDK callbacks and mostly logs what they report. When a notification is shown, the
 * static PushMessageListener is called if one is set. When a notification is acted on, all of the
 * app's notifications are cancelled and, unless the action was a clear, MainActivity is opened
 * with a push_flag extra. Registration, unregistration and tag results only log success or the
 * error code. Pass-through text messages log the custom "key" value when the custom content is
 * JSON that carries it. The listener is one static slot, shared by every instance and replaced by
 * each setter call.
 */
package com.jalmeza.android.teacher.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalmeza.android.teacher.ui.MainActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送消息广播接收
 */
public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";

    // 展示通知的回调
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        String text = "";
        // The log text comes from the result object's toString.
        text += notifiShowedRlt;
        Log.d(LogTag, text);
        // Only the listener set last through setmPushMessageListener is called; with none set, the
        // notification is only logged.
        if (mPushMessageListener != null) {
            mPushMessageListener.onMessage();
        }
        Log.d("GC", "+++++++++++++++++++++++++++++展示通知的回调");
    }

    // 各种事件的回调
    /**
     * 反注册的回调
     *
     * @param context  上下文
     * @param errorCode 错误码。 0表示反注册成功，其他表示反注册失败。
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Only 0 counts as success; any other code is appended to the logged text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);

    }

    /**
     * 设置tag的回调
     *
     * @param context 上下文
     * @param errorCode 错误码。 0表示某一个tag设置成功；非0表示失败。
     * @param tagName 设置成功的tag。
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);

    }

    /**
     * 删除tag的回调
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示某一个tag删除成功；非0表示失败。
     * @param tagName 删除成功的tag。
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);

    }

    // 通知点击回调
    /**
     * 通知被打开 触发的回调
     *
     * @param context 上下文
     * @param message 消息对象
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        GLogger.eSuper("GC", "+++++++++++++++ 通知被点击 跳转到指定页面。");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not just the one that was
        // acted on.
        nm.cancelAll();
        String text = "";
        if (context == null || message == null) {
            return;
        }
        // A cleared notification only clears; the main page is opened for a click.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            text = "通知被清除 :" + message;
            return;
        }

        // 获取自定义key-value
        GLogger.dSuper("广播接收到通知被点击", message.toString());
        // String.valueOf makes null custom content log as "null" instead of throwing.
        String customContent = message.getCustomContent();
        Log.d(LogTag, String.valueOf(customContent));
        // Reached for every action type except 2, including 0, which is the click case.
        updateContent(context);
    }

    /**
     * 注册的回调
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示注册成功，其它表示失败
     * @param message 注册结果对象
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        String token = "";
        // The token is read only on success; on failure it stays empty in the log line.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            token = message.getToken();
        } else {
            text = message + "注册失败错误码：" + errorCode;
        }
        Log.d(LogTag, text + " token " + token);

    }

    /**
     * 接收到第三方消息
     *
     * @param context 上下文
     * @param message 消息对象
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Null or empty custom content skips parsing; malformed JSON is caught and only has its
        // stack trace printed.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("GC", "++++++++++++++++透传消息");
        Log.d(LogTag, text);
    }

    /**
     * 打开主页面并跳转到消息中心
     *
     * @param context 上下文
     */
    private void updateContent(Context context) {

        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("push_flag", "push_flag_infocenter");


        // 注意intent的flag一定要设置 Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Static, so a listener set once applies to every receiver instance until it is replaced; the
     * instance getter reads the same slot.
     */
    private static PushMessageListener mPushMessageListener;

    public PushMessageListener getmPushMessageListener() {
        return mPushMessageListener;
    }

    /**
     * Passing null removes the listener, after which shown notifications call nothing.
     */
    public static void setmPushMessageListener(PushMessageListener mPushMessageListener) {
        MessageReceiver.mPushMessageListener = mPushMessageListener;
    }

    public interface PushMessageListener {
        public void onMessage();
    }
}
