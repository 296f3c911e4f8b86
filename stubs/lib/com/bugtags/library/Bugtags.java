/*
 * Plain stand-in for the Bugtags bug-report SDK (served by no registry). Nothing is collected or
 * sent anywhere: the lifecycle and touch hooks do nothing, and sendFeedback only writes the report
 * to the log, running the before- and after-sending callbacks so the caller's screen carries on
 * as after a sent report.
 */
package com.bugtags.library;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import java.util.LinkedHashMap;
import java.util.Map;

public class Bugtags {

    private static final String TAG = "Bugtags";
    private static final Map<String, String> sUserData = new LinkedHashMap<>();
    private static BugtagsCallback sBeforeSending;
    private static BugtagsCallback sAfterSending;

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static synchronized void setUserData(String key, String value) {
        sUserData.put(key, value);
    }

    public static synchronized void setBeforeSendingCallback(BugtagsCallback callback) {
        sBeforeSending = callback;
    }

    public static synchronized void setAfterSendingCallback(BugtagsCallback callback) {
        sAfterSending = callback;
    }

    public static void sendFeedback(String message) {
        BugtagsCallback before;
        BugtagsCallback after;
        String userData;
        synchronized (Bugtags.class) {
            before = sBeforeSending;
            after = sAfterSending;
            userData = sUserData.toString();
        }
        if (before != null) {
            before.run();
        }
        Log.i(TAG, "feedback (not sent, stand-in): " + message + " " + userData);
        if (after != null) {
            after.run();
        }
    }
}
