/*
 * Parses a response string into a return code and message, a SyllaBus taken from the result object
 * itself, and a list of SyllaBus entries taken from that object's subcat array. Both the parent
 * and every child go through SyllaBus.parseSyllaBus.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchedulesSyllaBus extends Entity {
    private SyllaBus syllaBus;
    /**
     * Starts as an empty list, so callers get an empty list and not null when subcat is missing or
     * empty.
     */
    private List<SyllaBus> syllaBuses = new ArrayList<>();

    public static SchedulesSyllaBus parseSchedulesSyllaBus(String json) {
        JSONObject jsonObject = null;
        SchedulesSyllaBus schedulesSyllaBus = new SchedulesSyllaBus();
        try {
            // A malformed string throws JSONException here. It is caught below, and the returned
            // object keeps its defaults: code 0, no message, no SyllaBus.
            jsonObject = new JSONObject(json);

            schedulesSyllaBus.setRet_code(jsonObject.optInt("ret_code"));
            schedulesSyllaBus.setRet_msg(jsonObject.optString("ret_msg"));

            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                // The result object's own keys fill the top-level entry, even though the same
                // object also carries the subcat array.
                SyllaBus syllaBus = SyllaBus.parseSyllaBus(result);
                schedulesSyllaBus.setSyllaBus(syllaBus);

                JSONArray jsonArray = result.optJSONArray("subcat");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<SyllaBus> syllaBuses = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SyllaBus bus = SyllaBus.parseSyllaBus(jsonArray.optJSONObject(i));
                        syllaBuses.add(bus);
                    }
                    schedulesSyllaBus.setSyllaBuses(syllaBuses);
                }


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return schedulesSyllaBus;

    }

    public SyllaBus getSyllaBus() {
        return syllaBus;
    }

    public void setSyllaBus(SyllaBus syllaBus) {
        this.syllaBus = syllaBus;
    }

    public List<SyllaBus> getSyllaBuses() {
        return syllaBuses;
    }

    public void setSyllaBuses(List<SyllaBus> syllaBuses) {
        this.syllaBuses = syllaBuses;
    }
}
