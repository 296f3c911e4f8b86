/*
 * Holds one timed entry: its minutes, lesson plan id, add time, student id, record id, operator
 * time and operator name. Every value, numeric ones included, is stored as a String.
 * TimeRecordRecordDetailsBean fills these with optString, so a key missing from the JSON arrives
 * here as "" rather than null. The class itself has only plain accessors and does no parsing or
 * checks.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * 名称:TimeRecordDetailsEntity
 */
public class TimeRecordDetailsEntity extends Entity {

    /*   minute:10,
                    lesson_plan_id:10600,
                    add_time:1472550572,
                    child_id:262557579,
                    time_record_id:140,
                    operater_time:1472550572,
                    operater_name:测试老师2号*/

    private String minute;
    /**
     * Kept as a String, so any arithmetic on minutes needs an explicit parse first.
     */
    private String lesson_plan_id;
    /**
     * The two time fields hold whatever text the JSON carried; nothing here converts them.
     */
    private String add_time;
    private String child_id;
    private String time_record_id;
    private String operater_time;
    private String operater_name;

    public String getTime_record_id() {
        return time_record_id;
    }

    public void setTime_record_id(String time_record_id) {
        this.time_record_id = time_record_id;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getLesson_plan_id() {
        return lesson_plan_id;
    }

    public void setLesson_plan_id(String lesson_plan_id) {
        this.lesson_plan_id = lesson_plan_id;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getOperater_time() {
        return operater_time;
    }

    public void setOperater_time(String operater_time) {
        this.operater_time = operater_time;
    }

    public String getOperater_name() {
        return operater_name;
    }

    public void setOperater_name(String operater_name) {
        this.operater_name = operater_name;
    }
}
