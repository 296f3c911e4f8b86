/*
 * Holds four integer counts, named note, report, recordset and critical_period, next to the
 * inherited Entity fields; no parser is defined here, so each stays 0 until its setter runs.
 */
package com.jalmeza.android.teacher.bean;

public class Countrpt extends Entity {
    private int note;
    private int report;
    private int recordset;
    private int critical_period;

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public int getRecordset() {
        return recordset;
    }

    public void setRecordset(int recordset) {
        this.recordset = recordset;
    }

    public int getCritical_period() {
        return critical_period;
    }

    public void setCritical_period(int critical_period) {
        this.critical_period = critical_period;
    }
}
