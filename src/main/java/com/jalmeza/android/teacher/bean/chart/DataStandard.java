package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One course category with its standard-rate chart points.
 */
public class DataStandard extends Base {
    private String name;
    private List<Standard> standards = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Standard> getStandards() {
        return standards;
    }

    /**
     * "standard" holds the chart points; without it the list stays empty. The value must not be
     * null.
     */
    public static DataStandard parseDataStandard(JSONObject value) {
        DataStandard dataStandard = new DataStandard();
        dataStandard.setName(value.optString("name"));
        JSONArray array = value.optJSONArray("standard");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                dataStandard.getStandards().add(Standard.parseStandard(array.optJSONObject(i)));
            }
        }
        return dataStandard;
    }
}
