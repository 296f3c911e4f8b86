/*
 * Holds a child's score in one category, built by parseStudentReport from a server JSON object by
 * the keys category_id, name and score.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONObject;

/**
 * A child's evaluation value in one top-level category.
 */
public class StudentReport extends Entity {
    private String category_id;
    private String name;
    /**
     * Whatever optInt yields is kept. A numeric string such as "12" becomes 12, and text that is
     * not a number falls back to 0.
     */
    private int score;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Missing keys read as "" or 0. A null value throws NullPointerException.
     */
    public static StudentReport parseStudentReport(JSONObject value) {
        // Each call returns a new report, so results never share state.
        StudentReport report = new StudentReport();
        report.setCategory_id(value.optString("category_id"));
        report.setName(value.optString("name"));
        report.setScore(value.optInt("score"));
        return report;
    }
}
