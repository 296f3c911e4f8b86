/*
 * Fixed ids for two status item kinds: int indexes 0 and 1, their count, and a string code for
 * each.
 */
package com.jalmeza.android.teacher.bean.status;

public class StatusItemType {
    public static final int TYPE_NUM = 2;

    public static final int STATUS_NOTE = 0;

    public static final int STATUS_REPORT = 1;

    public static final String STATUS_NOTE_STR = "101003";

    public static final String STATUS_REPORT_STR = "101002";
}
