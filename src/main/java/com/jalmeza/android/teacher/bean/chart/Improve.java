/*
 * Holds one ability category's improvement figures, parsed from a JSON object by parseImprove with
 * opt getters, so absent keys give empty text or 0.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Base;

import org.json.JSONObject;

public class Improve extends Base {
    /**
     * Kept as text here, so a numeric id in the JSON comes through in its string form; for
     * example, 12 becomes the text 12.
     */
    private String ability_category_id;
    private String ability_category_name;
    private int contemporary_score;
    /**
     * score is text while contemporary_score and percentage are ints. optInt converts a numeric
     * string such as 45 to 45 and gives 0 for anything non-numeric.
     */
    private String score;
    private int percentage;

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

    public int getContemporary_score() {
        return contemporary_score;
    }

    public void setContemporary_score(int contemporary_score) {
        this.contemporary_score = contemporary_score;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    /**
     * Missing keys give empty strings for the three text fields and 0 for the two int fields.
     */
    public static Improve parseImprove(JSONObject object){
        Improve improve = new Improve();

        improve.setAbility_category_id(object.optString("ability_category_id"));
        improve.setAbility_category_name(object.optString("ability_category_name"));
        improve.setContemporary_score(object.optInt("contemporary_score"));
        improve.setScore(object.optString("score"));
        improve.setPercentage(object.optInt("percentage"));

        return improve;
    }
}
