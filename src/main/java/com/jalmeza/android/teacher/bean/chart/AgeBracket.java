/*
 * Holds one age bracket parsed from JSON: a text description and a term code, plus two selection
 * flags.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Base;

import org.json.JSONObject;

public class AgeBracket extends Base {
    /**
     * parseAgeBracket never fills these two flags; they start false and change only through their
     * setters.
     */
    private boolean isChooesed;
    private boolean isCurrent;
    private int term_code;
    private String value;//年龄段描述


    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public boolean isChooesed() {
        return isChooesed;
    }

    public void setChooesed(boolean chooesed) {
        isChooesed = chooesed;
    }

    public int getTerm_code() {
        return term_code;
    }

    public void setTerm_code(int term_code) {
        this.term_code = term_code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    /**
     * Missing keys yield an empty description and term code 0, because optString and optInt fall
     * back instead of throwing.
     */
    public static AgeBracket parseAgeBracket(JSONObject object){
        AgeBracket ageBracket = new AgeBracket();
        ageBracket.setValue(object.optString("value"));
        ageBracket.setTerm_code(object.optInt("term_code"));
        return ageBracket;
    }
}
