package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * One category of an evaluation report. combi is the dash-separated path of category ids down
 * to this one, e.g. "1-5-12".
 */
public class EvaluationReportSingleBean extends Entity {
    private String category_id;
    private String combi;
    private String name;
    private int score;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCombi() {
        return combi;
    }

    public void setCombi(String combi) {
        this.combi = combi;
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
}
