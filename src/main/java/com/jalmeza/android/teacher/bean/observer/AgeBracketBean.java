package com.jalmeza.android.teacher.bean.observer;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONObject;

/**
 * Age bracket of a lesson plan, in years, given as an object; the ages are kept as numbers so
 * lists can be filtered by an age range.
 */
public class AgeBracketBean extends Entity {
    private String age_bracket_id;
    private double age_beginD;
    private double age_endD;

    public String getAge_bracket_id() {
        return age_bracket_id;
    }

    public void setAge_bracket_id(String age_bracket_id) {
        this.age_bracket_id = age_bracket_id;
    }

    public double getAge_beginD() {
        return age_beginD;
    }

    public void setAge_beginD(double age_beginD) {
        this.age_beginD = age_beginD;
    }

    public double getAge_endD() {
        return age_endD;
    }

    public void setAge_endD(double age_endD) {
        this.age_endD = age_endD;
    }

    /**
     * age_begin and age_end may come as numbers or numeric text; anything else reads as 0. The
     * value must not be null.
     */
    public static AgeBracketBean parseAgeBracket(JSONObject value) {
        AgeBracketBean bean = new AgeBracketBean();
        bean.setAge_bracket_id(value.optString("age_bracket_id"));
        bean.setAge_beginD(value.optDouble("age_begin", 0));
        bean.setAge_endD(value.optDouble("age_end", 0));
        return bean;
    }
}
