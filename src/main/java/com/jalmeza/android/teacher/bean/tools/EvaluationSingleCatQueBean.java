/*
 * Maps one evaluation question from JSON into a flat bean. parseResult reads each field straight
 * from the object with org.json opt getters and returns a new instance; the receiver only serves
 * to reach the method. Identifier fields are kept as strings, and score is the only int.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONObject;

public class EvaluationSingleCatQueBean extends Entity {
    private String question_id;
    private String question;
    private String explain;
    private String age_bracket_id;
    private String theory_id;
    /**
     * Held as a String here, while EvaluationSingleCatBean keeps its category_id as an int, so
     * comparing the two needs a conversion.
     */
    private String category_id;
    private String beyond;
    private int score;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getAge_bracket_id() {
        return age_bracket_id;
    }

    public void setAge_bracket_id(String age_bracket_id) {
        this.age_bracket_id = age_bracket_id;
    }

    public String getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(String theory_id) {
        this.theory_id = theory_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getBeyond() {
        return beyond;
    }

    public void setBeyond(String beyond) {
        this.beyond = beyond;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


    @Override
    public EvaluationSingleCatQueBean parseResult(JSONObject obj) throws Exception {
        EvaluationSingleCatQueBean result = new EvaluationSingleCatQueBean();
        // Missing keys do not throw: each optString falls back to the org.json default, so no
        // setter receives null from these calls.
        result.setTheory_id(obj.optString("theory_id"));
        result.setQuestion(obj.optString("question"));
        result.setQuestion_id(obj.optString("question_id"));
        result.setExplain(obj.optString("explain"));
        result.setAge_bracket_id(obj.optString("age_bracket_id"));
        result.setCategory_id(obj.optString("category_id"));
        result.setBeyond(obj.optString("beyond"));
        // optInt also converts numeric strings, so a score sent as "7" becomes 7; a missing or
        // non-numeric score becomes 0.
        result.setScore(obj.optInt("score"));

        return result;
    }
}
