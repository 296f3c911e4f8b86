package com.jalmeza.android.teacher.utils;

import android.icu.util.ChineseCalendar;

import java.util.Date;

/**
 * 农历日期，由平台的中国农历历法(android.icu ChineseCalendar)计算
 */
public class Lunar {

    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int lunarDay;

    public Lunar(long timeMillis) {
        ChineseCalendar calendar = new ChineseCalendar(new Date(timeMillis));
        lunarDay = calendar.get(ChineseCalendar.DAY_OF_MONTH);
    }

    /**
     * The lunar day of the month as written on calendars: 初一 … 初十, 十一 … 二十, 廿一 … 三十.
     */
    public String getLunarDay() {
        if (lunarDay == 10) {
            return "初十";
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        return DAY_TENS[lunarDay / 10] + DAY_UNITS[(lunarDay - 1) % 10];
    }
}
