/*
 * Remembers, per activity class, whether that activity's guide overlay has already been shown,
 * using one private SharedPreferences file.
 */
package com.jalmeza.android.teacher.widget.custom;

import android.app.Activity;
import android.content.SharedPreferences;

public class GuideViewShared {

    public static final String SHAREDNAME = "_guide_view_shared";

    public static boolean guideViewFirstIn(Activity activity) {

        SharedPreferences share = activity.getSharedPreferences(SHAREDNAME, Activity.MODE_PRIVATE);
        // Defaults to true, so an activity counts as first-in until guideViewStateStore writes
        // false under its key.
        boolean ret = share.getBoolean(getTagName(activity), true);

        return ret;
    }

    public static void guideViewStateStore(Activity activity) {
        SharedPreferences share = activity.getSharedPreferences(SHAREDNAME, Activity.MODE_PRIVATE);
        share.edit().putBoolean(getTagName(activity), false).commit();
    }

    private static String getTagName(Activity activity) {
        // Keys use the simple class name, e.g. MainActivity gives "_MainActivity". Classes with
        // the same simple name in different packages therefore share a key.
        return "_" + activity.getClass().getSimpleName();
    }
}
