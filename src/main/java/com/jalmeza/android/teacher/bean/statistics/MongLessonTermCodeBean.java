/*
 * Maps one term_codes element, a term_code integer and a range string, to a new
 * MongLessonTermCodeBean.
 */
package com.jalmeza.android.teacher.bean.statistics;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONObject;

public class MongLessonTermCodeBean extends Entity {

    /**
     * 当前的term_code
     */
    private int term_code;
    /**
     * 时间区间
     */
    private String range;

    @Override
    public Entity parseResult(JSONObject jsonObject) throws Exception {
        // Null input throws IllegalArgumentException naming this class, which is why
        // MongLessonDataBean checks each element first. Missing keys give 0 and an empty string.
        if (jsonObject == null) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " parseResult  jsonobject is null ");
        }
        MongLessonTermCodeBean mongLessonTermCodeBean = new MongLessonTermCodeBean();
        mongLessonTermCodeBean.setTerm_code(jsonObject.optInt("term_code"));
        mongLessonTermCodeBean.setRange(jsonObject.optString("range"));
        return mongLessonTermCodeBean;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public int getTerm_code() {
        return term_code;
    }

    public void setTerm_code(int term_code) {
        this.term_code = term_code;
    }
}
