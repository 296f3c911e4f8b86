package com.jalmeza.android.teacher.utils;

import java.util.Calendar;

/**
 * 时区相关工具
 */
public class TimeZoneUtil {

    /**
     * Whether two instants fall on the same calendar day in the device's time zone.
     */
    public static boolean isSameDayOfMillis(long millis1, long millis2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millis1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
