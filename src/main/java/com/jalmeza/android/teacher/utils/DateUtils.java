/*
 * Converts between Dates, epoch-millisecond timestamps and display strings for Chinese and English
 * calendar views. All arithmetic goes through Calendar.getInstance(), so results follow the
 * device's default time zone, locale and first day of week. Relative labels compare a timestamp
 * against today's midnight. Other strings come from fixed SimpleDateFormat patterns or from week
 * and month names looked up by Calendar field index in dayNames, weekNames or string-array
 * resources. The year, month, day helpers take a 1-based month and subtract one before setting
 * Calendar.MONTH.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalmeza.android.teacher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateUtils {

    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday); the
     * empty slot 0 keeps that index aligned.
     */
    static final String[] dayNames = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Week-of-month ordinals that getDateTitle reads at indexes 1 to 5; slot 0 is not reached for
     * days 1 to 31.
     */
    static final String[] weekNames = {"", "一", "二", "三", "四", "五"};


    /**
     * Midnight today in the default time zone. Clearing milliseconds matters because getDayNum
     * compares against this value with exact equality.
     */
    public static Date getZeroDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static String getDayMoon(Date moon) {
        Lunar lunar = new Lunar(moon.getTime());
        return lunar.getLunarDay();
    }

    /**
     * @param date 指定日期的零点对应的Date
     * @param num  往后退到num步,负数为向前
     * @return
     */
    public static Date getDayTime(Date date, int num) {
        // Adding to DAY_OF_YEAR rolls over month and year boundaries, so December 31 plus 1 gives
        // January 1 of the next year. The time of day is kept as given.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, num);
        //最后形式为<num>天后
        return calendar.getTime();
    }

    /**
     * The seven days (midnight) of the week, first day of the week first, that holds the day.
     */
    public static List<Date> getWeekDates(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Moves to the locale's first day of the same week while keeping the time of day, so the
        // seven entries are midnights only if the argument was a midnight.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        List<Date> week = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            // Entry i is the week start plus i days, computed through getDayTime.
            week.add(getDayTime(c.getTime(), i));
        }
        return week;
    }

    /**
     * @param date
     * @return 周几
     */
    public static String getWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK indexes dayNames directly; a Wednesday gives 4 and "周三".
        return dayNames[cal.get(Calendar.DAY_OF_WEEK)];
    }

    /**
     * 获取英文的星期
     *
     * @param context
     * @param date
     * @return
     */
    public static String getWeekEn(Context context, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String[] strArray = context.getResources().getStringArray(R.array.weekarrs_en);
        // Reads indexes 1 to 7 of the weekarrs_en resource, the same indexing as dayNames, so that
        // array is expected to hold a placeholder at index 0.
        return strArray[cal.get(Calendar.DAY_OF_WEEK)];
    }

    /**
     * @param date
     * @return 天号,只返回日,如 1
     */
    public static String getDayNum(Date date) {
        String ret;
        // Only an exact match with today's midnight gives "今天". Any other time today, even one
        // millisecond past midnight, falls through to the day number.
        if (date.getTime() == getZeroDate().getTime()) {
            ret = "今天";
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            ret = cal.get(Calendar.DAY_OF_MONTH) + "";
        }
        return ret;

    }

    /**
     * 将日期时间戳转换为字符转
     *
     * @param time
     * @return
     */
    public static String translateDate(Long time) {
        // Sorts the timestamp into fixed 86,400,000 ms spans measured from today's midnight T. For
        // example, T - 1 is yesterday, T - 86,400,001 is the day before yesterday, and anything at
        // or after T + 86,400,000 gets the future label.
        long oneDay = 86400000;
        String s;
        Calendar current = Calendar.getInstance();
        Calendar today = Calendar.getInstance();    //今天
        today.set(Calendar.YEAR, current.get(Calendar.YEAR));
        today.set(Calendar.MONTH, current.get(Calendar.MONTH));
        today.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
        //  Calendar.HOUR——12小时制的小时数 Calendar.HOUR_OF_DAY——24小时制的小时数
        today.set(Calendar.HOUR_OF_DAY, 0);
        // Milliseconds are cleared as well, so todayStartTime is exactly midnight.
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStartTime = today.getTimeInMillis();
        if (time >= todayStartTime && time < todayStartTime + oneDay) { // today
            s = "今天";
        } else if (time >= todayStartTime - oneDay && time < todayStartTime) { // yesterday
            s = "昨天";
        } else if (time >= todayStartTime - 2 * oneDay && time < todayStartTime - oneDay) {
            s = "前天";
        } else if (time >= todayStartTime + oneDay) {    // 将要来临的某一天
            s = "将来某一天";
        } else {
            // Reached only for times earlier than the start of the day before yesterday.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(time);
            s = dateFormat.format(date);
        }
        return s;
    }

    /**
     * 将日期时间戳转换为字符转
     *
     * @param time
     * @return
     */
    public static String translateMonthDay(Long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    /**
     * @param context
     * @param time    日期时间戳
     *                确定英文的月,如:Apr 12
     * @return
     */
    public static String translateEnMonthDay(Context context, long time) {
        // Calendar.MONTH is 0 for January, which matches the montharrs_en index. A 12 April
        // timestamp reads entry 3 and appends " 12". If the looked-up name is empty, the result
        // stays empty and has no day.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(time);
        String month_en = "";
        int month = current.get(Calendar.MONTH);
        String strArray[] = context.getResources().getStringArray(R.array.montharrs_en);
        if (month >= 0 && month <= 11) {
            month_en = strArray[month];
            GLogger.dSuper("translateEnMonthDay ", "month_en-->>" + month_en);

        }
        if (!TextUtils.isEmpty(month_en)) {
            month_en = month_en + " " + current.get(Calendar.DAY_OF_MONTH);
            GLogger.dSuper("translateEnMonthDay ", "month_en  full -->>" + month_en);

        }

        return month_en;
    }

    /**
     * 根据指定的日期时间戳,获取要显示的月份,比如当前日期在5月,则为"5月"
     *
     * @param time 日期时间戳
     * @return
     */
    public static String getMonthOfYear(long time) {
        String ret = "";
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(time);
        // MONTH is 0-based, so one is added: a May timestamp gives 4 + 1 and "5月".
        int month = current.get(Calendar.MONTH) + 1;
        ret = month + "月";

        return ret;
    }

    /**
     * Takes a 1-based month, unlike the timestamp helpers, so month 4 reads index 3. A month
     * outside 1 to 12 leaves the builder empty, and the result is "" with no year.
     */
    public static String getCurrentMonthEn(Context context, int month, int year) {
        String strArray[] = context.getResources().getStringArray(R.array.montharrs_en);
        StringBuilder sb = new StringBuilder();
        GLogger.dSuper("translateEnMonthDay ", "month_en -->>" + sb.toString());
        if (month >= 1 && month <= 12) {
            sb.append(strArray[month - 1]);
            GLogger.dSuper("translateEnMonthDay ", "month_en  full -->>" + sb.toString());

        }
        // The year is appended only when a month name was found, giving the name, a comma and the
        // year with no space between them.
        if (!TextUtils.isEmpty(sb)) {
            sb.append(",").append(year);
        }
        return sb.toString();
    }

    /**
     * @param context
     * @param time    日期时间戳
     *                确定英文的日和月,如: 12 Apr
     * @return
     */
    public static String translateEnMonthDay2(Context context, long time) {
        // Builds " <day> <month name>" with a leading space; the 12th of April gives " 12 "
        // followed by array entry 3.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(time);

        int month = current.get(Calendar.MONTH);
        String strArray[] = context.getResources().getStringArray(R.array.montharrs_en);
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append("" + current.get(Calendar.DAY_OF_MONTH));
        sb.append(" ");
        GLogger.dSuper("translateEnMonthDay ", "month_en -->>" + sb.toString());

        if (month >= 0 && month <= 11) {
            sb.append(strArray[month]);
            GLogger.dSuper("translateEnMonthDay ", "month_en  full -->>" + sb.toString());


        }

        return sb.toString();
    }

    /**
     * 将日期时间戳转换为字符转
     *
     * @param time
     * @return
     */
    public static String translateDate2(long time) {
        // Uses the same today and yesterday spans as translateDate, with " HH:mm" appended.
        // Everything else, including future days, is formatted as yyyy/MM/dd HH:mm.
        long oneDay = 86400000;
        String s;
        Calendar current = Calendar.getInstance();
        Calendar today = Calendar.getInstance();    //今天
        today.set(Calendar.YEAR, current.get(Calendar.YEAR));
        today.set(Calendar.MONTH, current.get(Calendar.MONTH));
        today.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
        //  Calendar.HOUR——12小时制的小时数 Calendar.HOUR_OF_DAY——24小时制的小时数
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        long todayStartTime = today.getTimeInMillis();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(" HH:mm");
        Date date1 = new Date(time);
        // The pattern begins with a space, so "今天" + afterfix reads like "今天 09:05".
        String afterfix = dateFormat1.format(date1);
        if (time >= todayStartTime && time < todayStartTime + oneDay) { // today
            s = "今天" + afterfix;
        } else if (time >= todayStartTime - oneDay && time < todayStartTime) { // yesterday
            s = "昨天" + afterfix;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date date = new Date(time);
            s = dateFormat.format(date);
        }
        return s;
    }


    /**
     * 将日期时间戳转换为字符转
     *
     * @param time
     * @return
     */
    public static String translateDate3(long time) {
        // Like translateDate2, except that times today become ages measured from now. Under 60 s
        // gives "刚刚", under an hour gives whole minutes, otherwise whole hours. For example, 150 s
        // ago gives 150000 / 60000 = 2 and "2分钟前", and 3 h 59 min gives "3小时前".
        long oneDay = 86400000;
        String s;
        Calendar current = Calendar.getInstance();
        Calendar today = Calendar.getInstance();    //今天
        today.set(Calendar.YEAR, current.get(Calendar.YEAR));
        today.set(Calendar.MONTH, current.get(Calendar.MONTH));
        today.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
        //  Calendar.HOUR——12小时制的小时数 Calendar.HOUR_OF_DAY——24小时制的小时数
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        long todayStartTime = today.getTimeInMillis();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(" HH:mm");
        Date date1 = new Date(time);
        String afterfix = dateFormat1.format(date1);
        if (time >= todayStartTime && time < todayStartTime + oneDay) { // today
            // A time later today than now makes differTime negative, which is below 60,000, so it
            // also reads "刚刚".
            long differTime = current.getTimeInMillis() - time;
            if (differTime < 60 * 1000) {
                s = "刚刚";
            } else if (differTime < 60 * 60 * 1000) {
                s = "" + differTime / (60 * 1000) + "分钟前";
            } else {
                long time2 = differTime / (60 * 60 * 1000);
                s = "" + time2 + "小时前";
            }

        } else if (time >= todayStartTime - oneDay && time < todayStartTime) { // yesterday
            s = "昨天" + afterfix;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date date = new Date(time);
            s = dateFormat.format(date);
        }
        return s;
    }

    /**
     * month is 1-based. The Calendar is lenient by default, so day 32 of month 1 rolls over to
     * February 1.
     */
    public static Date getDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * @param year
     * @param month
     * @param day
     * @return addDays 日期加  天
     */
    public static Date addDays(int year, int month, int day, int addDays) {
        Calendar c = Calendar.getInstance();
        // Sets the fixed time 10:16:16 on the given 1-based date, then adds days with rollover.
        // Milliseconds stay those of the current instant. Day 28 of month 2 plus 1 gives February
        // 29 in a leap year and March 1 otherwise.
        c.set(year, month - 1, day, 10, 16, 16);
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return c.getTime();
    }

    /**
     * @param year
     * @param month
     * @param day
     * @return addDays 日期加 1 天
     */
    public static Date addOneDay(int year, int month, int day) {
        return addDays(year, month, day, 1);
    }

    /**
     * @param year
     * @param month
     * @param day
     * @return addDays 日期减 n天
     */
    public static Date minusDays(int year, int month, int day, int minusDays) {
        // Negates the count and reuses addDays, so the same fixed time of day applies.
        return addDays(year, month, day, minusDays * -1);
    }

    /**
     * @param year
     * @param month
     * @param day
     * @return addDays 日期减 1天
     */
    public static Date minusOneDay(int year, int month, int day) {
        return minusDays(year, month, day, 1);
    }

    public static String getDateTitle(int year, int month, int day) {
        StringBuilder ret = new StringBuilder();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        Date date = c.getTime();
        ret.append(month + "月");
        // The week number is day divided by 7, rounded up. Day 15 gives 2 remainder 1, so 3 and
        // "第三周"; day 14 gives exactly 2 and "第二周". The day must be 1 to 35 to stay within
        // weekNames.
        int i = day / 7;
        int j = day % 7;
        if (j != 0) {
            i++;
        }
        ret.append("第" + weekNames[i] + "周");
        ret.append("  ");
        ret.append(year + "年");
        ret.append(month + "月");
        ret.append(day + "日");
        ret.append("  ");
        ret.append(getWeek(date));
        return ret.toString();
    }

    /**
     * Gives "Y年M月D日 周X" without zero padding, so month 4, day 5 reads "4月5日".
     */
    public static String getDateTitleForDetail(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        Date date = c.getTime();
        String s = year + "年";
        final String s1 = month + "月";
        String s2 = day + "日";
        return s + s1 + s2 + " " + getWeek(date);
    }




    public static String getDateTitle2(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        // No zero padding, so month 4, day 5 ends in "-4-5".
        String s = year + "-";
        final String s1 = month + "-";
        String s2 = day + "";

        String ret= s + s1 + s2;

        return ret;
    }


    /**
     * month is 1-based; the name comes from the dayNames lookup in getWeek(Date).
     */
    public static String getWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        Date date = c.getTime();
        return getWeek(date);
    }


    public static String getDateTitleForDetailEn(Context context, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        Date date = c.getTime();
        return getDateTitleForDetailEnDate(context, date);
    }

    @NonNull
    public static String getDateTitleForDetailEnDate(Context context, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String dayWeekEn = getWeekEn(context, date);    //获取英文的星期
        String dayMonthEn = translateEnMonthDay2(context, c.getTimeInMillis());
        String year = c.get(Calendar.YEAR) + "";
        return dayWeekEn + "," + dayMonthEn + " " + year;
    }

    public static Date getDateBefore(Date d, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // DATE may go below 1 and leniency normalizes it. In March, the 3rd minus 5 gives -2,
        // which resolves to February 26 in a non-leap year.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - day);
        return calendar.getTime();
    }

    public static Date getDateAfter(Date d, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Same as getDateBefore with the sign flipped; the 30th plus 5 in a 31-day month gives the
        // 4th of the next month.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + day);
        return calendar.getTime();
    }

    public static int getMonth(long time) {  //根据毫秒值获取该时间整数月份
        Calendar currentDay = Calendar.getInstance();
        currentDay.setTimeInMillis(time);
        return currentDay.get(Calendar.MONTH) + 1;
    }


    public static String getGrowthDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return sdf.format(date);
    }
    public static String getGrowthDataDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(time);
        return sdf.format(date);
    }


    public static String getMonthLR(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * isDay picks "MM/dd" from the timestamp. Otherwise the result is the 1-based month number
     * followed by the R.string.month text.
     */
    public static String getMonthDay(Context context,long time, boolean isDay) {
        String text = "";
        if (isDay) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            Date date = new Date(time);
            return sdf.format(date);
        } else {
            Calendar currentDay = Calendar.getInstance();
            currentDay.setTimeInMillis(time);
            int month = currentDay.get(Calendar.MONTH) + 1;
            text =month + context.getString(R.string.month);
        }

        return text;
    }
    /**
     * 根据时间戳字符串，格式化成M.d
     * @param timeStamp
     * @return
     */
    public static String getDayStr(String timeStamp){
        // Only plain digits pass the check, so a sign or spaces give "". The string is seconds
        // since the epoch, and Integer.parseInt throws NumberFormatException for values above
        // 2147483647.
        if(!TextUtils.isEmpty(timeStamp) && TextUtils.isDigitsOnly(timeStamp)){
            int timestamp = Integer.parseInt(timeStamp);
            return getDayStr(timestamp);
        }
        return "";
    }
    /**
     * 根据时间戳，格式化成M.d
     * @param timeStamp
     * @return
     */
    public static String getDayStr(int timeStamp){
        // Widens to long before multiplying by 1000; int multiplication would overflow for any
        // value above 2,147,483 seconds.
        long time = (long)timeStamp * 1000;
        return getDayStr(time);
    }

    /**
     * 根据时间戳，格式化成M.d
     * @param time
     * @return
     */
    public static String getDayStr(long time){
        // The "M.d" pattern drops leading zeros, so April 5 gives "4.5".
        SimpleDateFormat sdf = new SimpleDateFormat("M.d");
        Date date = new Date(time);
        return sdf.format(date);
    }
}
