/*
 * Holds note and observation counts for one analysis period, built from a JSON object by
 * parseObservation. The parser copies the id, title, date_time, the six counters and the start and
 * end times through the setters. All reads are opt calls, so absent keys become 0 or an empty
 * string. child_id, garden_id, type, course_category_id and course_category_note_total are not
 * read by the parser and stay 0 unless a caller sets them afterwards.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Base;

import org.json.JSONObject;

//记录的数目/次数
public class Observation extends Base {
    private int growing_analysis_id;
    private String title;
    private int child_id;
    private int course_category_id;
    private int course_category_note_total;

    public int getCourse_category_id() {
        return course_category_id;
    }

    public void setCourse_category_id(int course_category_id) {
        this.course_category_id = course_category_id;
    }

    public int getCourse_category_note_total() {
        return course_category_note_total;
    }

    public void setCourse_category_note_total(int course_category_note_total) {
        this.course_category_note_total = course_category_note_total;
    }

    private int garden_id;
    private int type;
    /**
     * Held as an int and read with optInt, unlike start_time and end_time below, which are longs
     * read with optLong.
     */
    private int date_time;
    private int note_total;//总计
    private int note_increase;//新增
    private int note_ob_total;
    private int note_ob_increase;
    private int standard_total;
    /**
     * The field and its accessors are spelled standard_increas, but parseObservation fills it from
     * the JSON key standard_increase.
     */
    private int standard_increas;
    /**
     * start_time and end_time are longs read with optLong, so they default to 0 when the keys are
     * absent.
     */
    private long start_time;
    private long end_time;

    /**
     * value must be non-null. Each call builds a fresh instance, so parsed objects never share
     * state. For an input of {} the result has title as an empty string and every numeric field 0.
     * Keys present in the JSON but not listed below are ignored.
     */
    public static Observation parseObservation(JSONObject value) {

        Observation observation = new Observation();
        observation.setGrowing_analysis_id(value.optInt("growing_analysis_id"));
        observation.setTitle(value.optString("title"));
        observation.setDate_time(value.optInt("date_time"));
        observation.setNote_total(value.optInt("note_total"));
        observation.setNote_increase(value.optInt("note_increase"));
        observation.setNote_ob_total(value.optInt("note_ob_total"));
        observation.setNote_ob_increase(value.optInt("note_ob_increase"));
        observation.setStandard_total(value.optInt("standard_total"));
        observation.setStandard_increas(value.optInt("standard_increase"));
        observation.setStart_time(value.optLong("start_time"));
        observation.setEnd_time(value.optLong("end_time"));

        return observation;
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

    public int getGrowing_analysis_id() {
        return growing_analysis_id;
    }

    public void setGrowing_analysis_id(int growing_analysis_id) {
        this.growing_analysis_id = growing_analysis_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChild_id() {
        return child_id;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public int getGarden_id() {
        return garden_id;
    }

    public void setGarden_id(int garden_id) {
        this.garden_id = garden_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDate_time() {
        return date_time;
    }

    public void setDate_time(int date_time) {
        this.date_time = date_time;
    }

    public int getNote_total() {
        return note_total;
    }

    public void setNote_total(int note_total) {
        this.note_total = note_total;
    }

    public int getNote_increase() {
        return note_increase;
    }

    public void setNote_increase(int note_increase) {
        this.note_increase = note_increase;
    }

    public int getNote_ob_total() {
        return note_ob_total;
    }

    public void setNote_ob_total(int note_ob_total) {
        this.note_ob_total = note_ob_total;
    }

    public int getNote_ob_increase() {
        return note_ob_increase;
    }

    public void setNote_ob_increase(int note_ob_increase) {
        this.note_ob_increase = note_ob_increase;
    }

    public int getStandard_total() {
        return standard_total;
    }

    public void setStandard_total(int standard_total) {
        this.standard_total = standard_total;
    }

    public int getStandard_increas() {
        return standard_increas;
    }

    public void setStandard_increas(int standard_increas) {
        this.standard_increas = standard_increas;
    }
}
