package com.jalmeza.android.teacher.bean;

import org.json.JSONObject;

/**
 * Score range of an age bracket: a child of age min up to max is expected to score from
 * min_score up to max_score.
 */
public class CourseScoreBean extends Entity {
    private double min;
    private double max;
    private int min_score;
    private int max_score;

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public int getMin_score() {
        return min_score;
    }

    public void setMin_score(int min_score) {
        this.min_score = min_score;
    }

    public int getMax_score() {
        return max_score;
    }

    public void setMax_score(int max_score) {
        this.max_score = max_score;
    }

    /**
     * Missing numbers read as 0. The value must not be null.
     */
    public static CourseScoreBean parseCourseSoures(JSONObject value) {
        CourseScoreBean bean = new CourseScoreBean();
        bean.setMin(value.optDouble("min", 0));
        bean.setMax(value.optDouble("max", 0));
        bean.setMin_score(value.optInt("min_score"));
        bean.setMax_score(value.optInt("max_score"));
        return bean;
    }
}
