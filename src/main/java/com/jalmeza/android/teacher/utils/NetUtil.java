/*
 * Reads the device's active network from ConnectivityManager in two ways: a static
 * connected-or-not check, or, with the stored Context, one of the three NetWorkState values. Both
 * share getActiveNetworkInfo, so a missing service and a missing network are treated alike.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /**
     * 连接类型。The ordinal is what SPTools.setCurrentNetworkType stores.
     */
    public enum NetWorkState {
        NONE, WIFI, MOBILE
    }

    private final Context context;

    public NetUtil(Context context) {
        this.context = context;
    }

    /**
     * 当前网络是否可用
     */
    public static boolean checkNetWorkInfo(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public NetWorkState getConnectState() {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetWorkState.NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkState.WIFI : NetWorkState.MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case reads as no network instead of throwing.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
