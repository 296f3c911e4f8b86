/*
 * Simple bean holding a value key and a model description as strings, each starting at a preset
 * default text until its setter replaces it.
 */
package com.jalmeza.android.teacher.widget.charts;

public class ArcCircleData {

    private String valueKey = "默认";
    private String modelDes = "默认";

    public String getValueKey() {
        return valueKey;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    public String getModelDes() {
        return modelDes;
    }

    public void setModelDes(String modelDes) {
        this.modelDes = modelDes;
    }


}
