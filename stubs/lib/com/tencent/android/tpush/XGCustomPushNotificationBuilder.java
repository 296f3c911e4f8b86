/*
 * Plain stand-in for Tencent XG push (served by no registry): the style of the notifications the
 * service would show (sound, vibration, layout and its view ids). The stand-in shows pushed
 * notifications in a plain style, so the style is accepted and not used.
 */
package com.tencent.android.tpush;

import android.net.Uri;

public class XGCustomPushNotificationBuilder {

    public void setSound(Uri sound) {
    }

    public void setVibrate(long[] pattern) {
    }

    public void setLayoutId(int layoutId) {
    }

    public void setLayoutTextId(int id) {
    }

    public void setLayoutTitleId(int id) {
    }

    public void setLayoutIconId(int id) {
    }

    public void setLayoutIconDrawableId(int drawableId) {
    }

    public void setLayoutTimeId(int id) {
    }
}
