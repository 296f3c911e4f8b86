/*
 * Holds one ability category entry for a chart, filled from a JSON object by parseImproveTop. The
 * parser copies six keys into the fields through the setters. Every key is read with an opt call,
 * so a missing key gives an empty string or 0 instead of an exception. score is kept as the string
 * the server sends and is never parsed to a number here.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Base;

import org.json.JSONObject;

public class ImproveTop extends Base {
    private String ability_category_id;
    private String ability_category_name;
    private String score;//50.0—80.0
    private String score_text;//待提高
    private String update_time;


    //柱状图百分比值
    private int percentage;

    /**
     * The value comes straight from the JSON percentage key. Nothing in this class derives it from
     * score, so a bar drawn from it shows exactly what the server sent.
     */
    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getAbility_category_id() {
        return ability_category_id;
    }

    public void setAbility_category_id(String ability_category_id) {
        this.ability_category_id = ability_category_id;
    }

    public String getAbility_category_name() {
        return ability_category_name;
    }

    public void setAbility_category_name(String ability_category_name) {
        this.ability_category_name = ability_category_name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore_text() {
        return score_text;
    }

    public void setScore_text(String score_text) {
        this.score_text = score_text;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * value must be non-null, since the first optString call would throw otherwise. Each call
     * returns a new instance; for an empty object {} every string is empty and percentage is 0.
     */
    public static ImproveTop parseImproveTop(JSONObject value) {
        ImproveTop improveTop = new ImproveTop();
        improveTop.setAbility_category_id(value.optString("ability_category_id"));
        improveTop.setAbility_category_name(value.optString("ability_category_name"));
        improveTop.setScore(value.optString("score"));
        improveTop.setScore_text(value.optString("score_text"));
        improveTop.setUpdate_time(value.optString("update_time"));
        improveTop.setPercentage(value.optInt("percentage"));

        return improveTop;
    }


}
