/*
 * Static string helpers used across the UI: relative timestamps in Chinese and English built on
 * TimeZoneUtil day checks, date formatting, clamped substrings, a choice of display name from
 * nickname and name, image URLs completed against JalmeZaApi.API_URL, and MD5 hex digests. No
 * state is kept, and each formatting call uses the default locale and time zone.
 */
package com.jalmeza.android.teacher.utils;

import android.text.TextUtils;

import com.jalmeza.android.teacher.api.JalmeZaApi;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.widget.input.CommentItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串操作工具包
 */
public class StringUtils {

    /**
     * Durations in milliseconds, to compare with differences of System.currentTimeMillis.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * null, "" and text of only blanks count as empty.
     */
    public static boolean isEmpty(String input) {
        // trim strips only characters up to U+0020, so a full-width space alone does not count as
        // empty.
        return input == null || input.trim().length() == 0;
    }

    /**
     * 友好时间：刚刚、x分钟前、x小时前(当天)、昨天 HH:mm、MM-dd HH:mm(今年)、yyyy-MM-dd
     */
    public static String finalfriendly_time(long timeMillis) {
        // The branches are tried in order and the first match wins. A future time (diff < 0) skips
        // the first two and is shown as a date. Example: 90 minutes earlier on the same day gives
        // 5400000 / 3600000 = 1, so "1小时前". Two hours ago but before midnight fails isToday and is
        // shown with the yesterday format.
        long now = System.currentTimeMillis();
        long diff = now - timeMillis;
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (isToday(timeMillis) && diff >= 0) {
            return diff < HOUR ? diff / MINUTE + "分钟前" : diff / HOUR + "小时前";
        }
        if (isYesterday(timeMillis)) {
            return "昨天 " + format("HH:mm", timeMillis);
        }
        if (isThisYear(timeMillis)) {
            return format("MM-dd HH:mm", timeMillis);
        }
        return format("yyyy-MM-dd", timeMillis);
    }

    /**
     * finalfriendly_time in English: just now, x minutes/hours ago, yesterday HH:mm, MM-dd HH:mm,
     * yyyy-MM-dd.
     */
    public static String finalfriendly_timeEn(long timeMillis) {
        long now = System.currentTimeMillis();
        long diff = now - timeMillis;
        if (diff >= 0 && diff < MINUTE) {
            return "just now";
        }
        if (isToday(timeMillis) && diff >= 0) {
            // Count and unit come from the same diff < HOUR test, and integer division floors, so
            // 5 min 59 s gives 5. n == 1 drops the plural s, as in "1 hour ago".
            long n = diff < HOUR ? diff / MINUTE : diff / HOUR;
            String unit = diff < HOUR ? "minute" : "hour";
            return n + " " + unit + (n == 1 ? "" : "s") + " ago";
        }
        if (isYesterday(timeMillis)) {
            return "yesterday " + format("HH:mm", timeMillis);
        }
        if (isThisYear(timeMillis)) {
            return format("MM-dd HH:mm", timeMillis);
        }
        return format("yyyy-MM-dd", timeMillis);
    }

    public static boolean isToday(long timeMillis) {
        // This means the same calendar day in the device time zone, not the last 24 hours.
        return TimeZoneUtil.isSameDayOfMillis(timeMillis, System.currentTimeMillis());
    }

    private static boolean isYesterday(long timeMillis) {
        // Yesterday is the calendar day of the instant exactly 24 hours before now.
        return TimeZoneUtil.isSameDayOfMillis(timeMillis, System.currentTimeMillis() - 24 * HOUR);
    }

    private static boolean isThisYear(long timeMillis) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(timeMillis);
        return a.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static String format(String pattern, long timeMillis) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * yyyy-MM-dd
     */
    public static String getDate4String(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 生日(秒)为yyyy-MM-dd
     */
    public static String getDateBirthday(long birthdaySeconds) {
        // The birthday arrives in seconds and is scaled to milliseconds before formatting.
        return format("yyyy-MM-dd", birthdaySeconds * 1000L);
    }

    /**
     * Characters from position start to end, counted from 1 (0 is read as 1) and cut at the
     * text's end: mySubString(s, 1, 25) and mySubString(s, 0, 9) keep at most the first 25 and 9
     * characters. null gives "".
     */
    public static String mySubString(String str, int start, int end) {
        if (str == null) {
            return "";
        }
        // Both ends are clamped so substring never throws: for "abc" with start 5, from is 3 and
        // to is raised to 3, giving "". An end below start also gives "".
        int from = Math.min(Math.max(start - 1, 0), str.length());
        int to = Math.min(Math.max(end, from), str.length());
        return str.substring(from, to);
    }

    /**
     * 姓名(昵称)；缺一个时只用另一个
     */
    public static String makeUpName(String nickname, String name) {
        // Order matters. A blank name returns the nickname or "". A blank or identical nickname
        // returns the name alone. Only two different non-blank values give name(nickname): name A
        // with nickname B gives "A(B)".
        if (isEmpty(name)) {
            return isEmpty(nickname) ? "" : nickname;
        }
        if (isEmpty(nickname) || TextUtils.equals(nickname, name)) {
            return name;
        }
        return name + "(" + nickname + ")";
    }

    /**
     * 昵称优先，没有昵称时用姓名
     */
    public static String makeUpNameOrNickName(String nickname, String name) {
        // A blank value is never returned; when both are blank the result is "".
        if (!isEmpty(nickname)) {
            return nickname;
        }
        return isEmpty(name) ? "" : name;
    }

    /**
     * 任务卡上孩子的名字：昵称优先
     */
    public static String makeUpTaskCardChildName(String nickname, String name) {
        return makeUpNameOrNickName(nickname, name);
    }

    /**
     * 任务卡上多个孩子的名字，以", "分隔
     */
    public static String makeUpTaskCardChildName(List<StudentItem> children) {
        // A null list and null entries are skipped. The separator goes before every name except
        // the first, so children X and Y give "X, Y".
        StringBuilder sb = new StringBuilder();
        if (children != null) {
            for (StudentItem child : children) {
                if (child == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(makeUpTaskCardChildName(child.getNickname(), child.getName()));
            }
        }
        return sb.toString();
    }

    /**
     * 孩子动态里发布老师的名字：姓名优先，没有时用昵称
     */
    public static String makeUpStudentStatusTeacherName(String nickname, String name) {
        if (!isEmpty(name)) {
            return name;
        }
        return isEmpty(nickname) ? "" : nickname;
    }

    /**
     * 侧边菜单上老师的名字
     */
    public static String makeUpMainTeacherName(TeacherInfo teacherInfo) {
        if (teacherInfo == null) {
            return "";
        }
        return makeUpName(teacherInfo.getNickname(), teacherInfo.getName());
    }

    /**
     * 评论里用户的名字：昵称优先
     */
    public static String commentName(CommentItem.CommentUserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        return makeUpNameOrNickName(userInfo.getNickname(), userInfo.getName());
    }

    /**
     * Full address of a picture: absolute URLs stay, a path the server gave alone is put on
     * JalmeZaApi.API_URL. null gives "".
     */
    public static String makeImageUrl(String url) {
        // Anything containing "://" is kept as it is. Otherwise a slash is added only when the
        // path lacks a leading one, so "img/a.png" and "/img/a.png" both get "/img/a.png" appended
        // to API_URL.
        if (isEmpty(url)) {
            return "";
        }
        if (url.contains("://")) {
            return url;
        }
        return JalmeZaApi.API_URL + (url.startsWith("/") ? "" : "/") + url;
    }

    /**
     * makeImageUrl asking for the mid-size variant (query size=mid) that list rows show.
     */
    public static String makeMidImageUrl(String url) {
        // Empty input stays "" and does not become "?size=mid". A URL that already has a query
        // gets "&size=mid" instead of a second "?".
        String full = makeImageUrl(url);
        if (isEmpty(full)) {
            return full;
        }
        return full + (full.contains("?") ? "&" : "?") + "size=mid";
    }

    /**
     * 32位小写MD5；null按""处理
     */
    public static String string2md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is hashed as UTF-8 bytes. & 0xff turns each signed byte into 0-255 so %02x
            // prints exactly two hex digits, and 16 bytes give 32 characters.
            byte[] digest = md.digest((input == null ? "" : input).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Checked exceptions are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
