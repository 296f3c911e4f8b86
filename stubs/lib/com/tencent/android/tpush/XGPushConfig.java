/*
 * Plain stand-in for Tencent XG push (served by no registry): its settings. The vendor channels
 * (Mi, Huawei) and debug output don't exist here, so those settings are ignored; getToken gives
 * the device token that XGPushManager.registerPush handed out, or null before that.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }

    public static String getToken(Context context) {
        return XGPushManager.storedToken(context);
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setHuaweiDebug(boolean debug) {
    }
}
