/*
 * Holds three per-student counts (observe, recordset, report) and builds them from a JSON object
 * with parseStudentTally.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONObject;

/**
 * 名称:StudentTally
 */
public class StudentTally extends Entity {

       /* report:12,
                  observe:3,
                  recordset:33*/
    private int observe;
    private int recordset;
    private int report;

    public int getObserve() {
        return observe;
    }

    public void setObserve(int observe) {
        this.observe = observe;
    }

    public int getRecordset() {
        return recordset;
    }

    public void setRecordset(int recordset) {
        this.recordset = recordset;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }


    /**
     * The object must be non-null, because optInt is called on it directly. A missing or
     * non-numeric key gives 0, so {"report":12} yields report 12, observe 0 and recordset 0.
     */
    public static StudentTally parseStudentTally(JSONObject jsonObject) {
        StudentTally bean = new StudentTally();
        bean.setObserve(jsonObject.optInt("observe"));
        bean.setRecordset(jsonObject.optInt("recordset"));
        bean.setReport(jsonObject.optInt("report"));
        return bean;
    }
}
