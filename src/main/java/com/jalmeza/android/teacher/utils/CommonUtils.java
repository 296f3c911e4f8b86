/*
 * Answers questions about the device, the OS and this app's state: whether storage is mounted,
 * whether the app is in the foreground, and the version and device names.
 */
package com.jalmeza.android.teacher.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.util.List;

/**
 * 设备、系统与应用状态
 */
public class CommonUtils {

    /**
     * 外部存储是否可用
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether this app's process is in the foreground (the user sees one of its screens).
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This can be null, and then the app counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The name must equal the package name exactly, so only the default process counts,
            // and a process named "package:suffix" never matches.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 应用版本名
     */
    public static String getVersion(Context context) {
        return PackageUtil.getAppVersionName(context);
    }

    /**
     * 系统版本号
     */
    public static String getOsVersion(Context context) {
        // Reads the system release string and never uses context.
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备名：厂商 型号
     */
    public static String getDeviceName() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // MANUFACTURER "Google" with MODEL "Pixel 3" gives "Google Pixel 3". "Xiaomi" with "Xiaomi
        // Mi 9" gives just the model. The check is case-sensitive.
        if (model != null && manufacturer != null && !model.startsWith(manufacturer)) {
            return manufacturer + " " + model;
        }
        return model;
    }
}
