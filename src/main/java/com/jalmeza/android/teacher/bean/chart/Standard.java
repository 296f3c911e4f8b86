/*
 * Holds one chart point for a course category's standard rate, built from JSON by parseStandard.
 * The parser copies title, percentum, the category id, the two totals and date_time with opt
 * reads, so missing keys become empty strings or 0. percentum is stored as sent and is not
 * recomputed from the two totals.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Base;

import org.json.JSONObject;

public class Standard extends Base {
    private String title;
    private int percentum;	//达标百分比
    /**
     * date_time is a long here and is read with optLong, unlike the int date_time in Observation.
     */
    private long date_time;
    private int course_category_total_standard;//标准
    private int course_category_total;//次数
    private String course_category_id;
    /**
     * value must be non-null, and each call returns a new instance. course_category_id is kept as
     * a string, while the two totals are ints.
     */
    public static Standard parseStandard(JSONObject value) {
        Standard standard = new Standard();
        standard.setTitle(value.optString("title"));
        standard.setPercentum(value.optInt("percentum"));
        standard.setCourse_category_id(value.optString("course_category_id"));
        standard.setCourse_category_total(value.optInt("course_category_total"));
        standard.setCourse_category_total_standard(value.optInt("course_category_total_standard"));
        standard.setDate_time(value.optLong("date_time"));
        return standard;
    }

    public int getCourse_category_total_standard() {
        return course_category_total_standard;
    }

    public void setCourse_category_total_standard(int course_category_total_standard) {
        this.course_category_total_standard = course_category_total_standard;
    }

    public int getCourse_category_total() {
        return course_category_total;
    }

    public void setCourse_category_total(int course_category_total) {
        this.course_category_total = course_category_total;
    }

    public String getCourse_category_id() {
        return course_category_id;
    }

    public void setCourse_category_id(String course_category_id) {
        this.course_category_id = course_category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPercentum() {
        return percentum;
    }

    public void setPercentum(int percentum) {
        this.percentum = percentum;
    }

    public long getDate_time() {
        return date_time;
    }

    public void setDate_time(long date_time) {
        this.date_time = date_time;
    }
}
