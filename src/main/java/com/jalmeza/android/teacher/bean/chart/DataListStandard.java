/*
 * Parses a response into two lists of DataStandard entries, one for the day section and one for
 * the month section, after copying ret_code and ret_msg onto the inherited fields. Each list
 * starts with the section object itself and continues with its subcat entries, all parsed by
 * DataStandard.parseDataStandard. Only the JSONObject constructor can raise the caught exception,
 * since the opt getters return defaults, so malformed input returns an object with nothing parsed.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataListStandard extends Entity {
    /**
     * Both lists default to empty and are replaced only when the matching section is present in
     * result.
     */
    private List<DataStandard> dayList = new ArrayList<>();
    private List<DataStandard> monthList = new ArrayList<>();

    public List<DataStandard> getDayList() {
        return dayList;
    }

    public void setDayList(List<DataStandard> dayList) {
        this.dayList = dayList;
    }

    public List<DataStandard> getMonthList() {
        return monthList;
    }

    public void setMonthList(List<DataStandard> monthList) {
        this.monthList = monthList;
    }

    public static DataListStandard parseDataListStandard(String json) {
        DataListStandard listStandard = new DataListStandard();

        try {
            JSONObject jsonObject = new JSONObject(json);
            listStandard.setRet_code(jsonObject.optInt("ret_code"));
            listStandard.setRet_msg(jsonObject.optString("ret_msg"));
            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                JSONObject day = result.optJSONObject("day");
                if (day != null) {
                    List<DataStandard> dayList = new ArrayList<>();
                    // Index 0 holds the day object itself, so a day with two subcat entries yields
                    // a list of three.
                    dayList.add(DataStandard.parseDataStandard(day));
                    JSONArray subcat = day.optJSONArray("subcat");
                    if (subcat != null && subcat.length() > 0) {
                        for (int i = 0; i < subcat.length(); i++) {
                            dayList.add(DataStandard.parseDataStandard(subcat.optJSONObject(i)));
                        }
                    }
                    listStandard.setDayList(dayList);
                }

                JSONObject month = result.optJSONObject("month");
                if (month != null) {
                    List<DataStandard> monthList = new ArrayList<>();
                    // Same layout as the day list: the month object first, then its subcat entries
                    // in array order.
                    monthList.add(DataStandard.parseDataStandard(month));
                    JSONArray subcat = month.optJSONArray("subcat");
                    if (subcat != null && subcat.length() > 0) {
                        for (int i = 0; i < subcat.length(); i++) {
                            monthList.add(DataStandard.parseDataStandard(subcat.optJSONObject(i)));
                        }
                    }
                    listStandard.setMonthList(monthList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listStandard;
    }
}
