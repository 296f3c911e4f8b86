/*
 * Carries one course category's share of a child's activities over a period. parsentActivity fills
 * it from a single server JSON object, and the getters read it back.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Base;

import org.json.JSONObject;

/**
 * Share of one course category in a child's activities over a period; start_time and end_time
 * are in seconds.
 */
public class Activity extends Base {
    private int course_category_id;
    private String course_category_name;
    private int percentum;
    private long start_time;
    private long end_time;

    public int getCourse_category_id() {
        return course_category_id;
    }

    public void setCourse_category_id(int course_category_id) {
        this.course_category_id = course_category_id;
    }

    public String getCourse_category_name() {
        return course_category_name;
    }

    public void setCourse_category_name(String course_category_name) {
        this.course_category_name = course_category_name;
    }

    public int getPercentum() {
        return percentum;
    }

    public void setPercentum(int percentum) {
        this.percentum = percentum;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * Missing numbers read as 0. The value must not be null.
     */
    public static Activity parsentActivity(JSONObject value) {
        Activity activity = new Activity();
        activity.setCourse_category_id(value.optInt("course_category_id"));
        // org.json optString gives an empty string, not null, when the name is missing.
        activity.setCourse_category_name(value.optString("course_category_name"));
        // optInt truncates a fractional value, e.g. 33.7 becomes 33.
        activity.setPercentum(value.optInt("percentum"));
        // Seconds, so multiply by 1000 before building a java.util.Date from it.
        activity.setStart_time(value.optLong("start_time"));
        activity.setEnd_time(value.optLong("end_time"));
        return activity;
    }
}
