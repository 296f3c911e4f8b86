package com.jalmeza.android.teacher.utils;

/**
 * 日历计算
 */
public class SpecialCalendar {

    /**
     * Gregorian rule: every 4th year, except centuries not divisible by 400.
     */
    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Days in month (1-12) of a leap or common year.
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }
}
