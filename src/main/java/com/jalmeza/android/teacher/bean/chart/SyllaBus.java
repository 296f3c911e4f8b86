/*
 * Holds one course category entry with its syllabus number and term code, parsed from JSON by
 * parseSyllaBus. It also carries a selection flag that parsing never sets.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Base;

import org.json.JSONObject;

public class SyllaBus extends Base {
    private String course_category_id;
    /**
     * Held as a long and read with optLong, so an absent key gives 0.
     */
    private long syllabus;
    private String course_category_name;
    private int term_code;
    /**
     * UI selection state that is not part of the JSON. It starts false and changes only through
     * setChoosed.
     */
    private boolean isChoosed;

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public int getTerm_code() {
        return term_code;
    }

    public void setTerm_code(int term_code) {
        this.term_code = term_code;
    }



    public long getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(long syllabus) {
        this.syllabus = syllabus;
    }

    public String getCourse_category_name() {
        return course_category_name;
    }

    public void setCourse_category_name(String course_category_name) {
        this.course_category_name = course_category_name;
    }

    public String getCourse_category_id() {

        return course_category_id;
    }

    public void setCourse_category_id(String course_category_id) {
        this.course_category_id = course_category_id;
    }

    /**
     * Reads four keys with opt calls, so a missing course_category_id gives an empty string and
     * not null. value must not be null.
     */
    public static SyllaBus parseSyllaBus(JSONObject value) {
        SyllaBus syllaBus = new SyllaBus();
        syllaBus.setCourse_category_name(value.optString("course_category_name"));
        syllaBus.setCourse_category_id(value.optString("course_category_id"));
        syllaBus.setTerm_code(value.optInt("term_code"));
        syllaBus.setSyllabus(value.optLong("syllabus"));

        return syllaBus;
    }
}
