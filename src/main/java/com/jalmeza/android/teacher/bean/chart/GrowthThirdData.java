/*
 * Parses a response into a top summary, a list of per-month values, and a flat list of ability
 * rows tagged with their age group. Month entries come from the keys of one_year_data, each key
 * paired with its integer value. Ability rows come from nested arrays, and each age group's fields
 * are copied onto every ability inside it. Missing sections keep the default empty lists and a new
 * ImproveTop. A malformed string fails at the constructor and is logged, so only defaults come
 * back.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthThirdData extends Entity {
    private List<MonthData> monthDatas = new ArrayList<>();
    private List<ThirdAbility> thirdAbilities = new ArrayList<>();
    private ImproveTop improveTop = new ImproveTop();

    public List<MonthData> getMonthDatas() {
        return monthDatas;
    }

    public void setMonthDatas(List<MonthData> monthDatas) {
        this.monthDatas = monthDatas;
    }

    public ImproveTop getImproveTop() {
        return improveTop;
    }

    public void setImproveTop(ImproveTop improveTop) {
        this.improveTop = improveTop;
    }

    public List<ThirdAbility> getThirdAbilities() {
        return thirdAbilities;
    }

    public void setThirdAbilities(List<ThirdAbility> thirdAbilities) {
        this.thirdAbilities = thirdAbilities;
    }

    public static GrowthThirdData parseGrowthThirdData(String json) {
        GrowthThirdData thirdData = new GrowthThirdData();

        try {
            JSONObject jsonObject = new JSONObject(json);
            thirdData.setRet_code(jsonObject.optInt("ret_code"));
            thirdData.setRet_msg(jsonObject.optString("ret_msg"));

            JSONObject result = jsonObject.optJSONObject("result");

            if (result != null) {
                JSONObject topObject = result.optJSONObject("top");
                if (topObject != null)
                    thirdData.setImproveTop(ImproveTop.parseImproveTop(topObject));

                JSONObject yearObject = result.optJSONObject("one_year_data");
                if (yearObject != null) {
                    List<MonthData> monthDatas = new ArrayList<>();
                    // List order is whatever order keys() yields; nothing here sorts the entries
                    // by month.
                    Iterator<String> keys = yearObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        MonthData monthData = new MonthData();
                        monthData.setMonthTime(key);
                        // optInt gives 0 for a non-numeric value, so such a month still appears,
                        // with value 0.
                        monthData.setValueData(yearObject.optInt(key));
                        monthDatas.add(monthData);
                    }
                    thirdData.setMonthDatas(monthDatas);
                }

                JSONArray abilitiesObject = result.optJSONArray("abilities");
                // An empty abilities array keeps the default list, whereas an empty one_year_data
                // object replaces it with a new empty list.
                if (abilitiesObject != null && abilitiesObject.length() > 0) {
                    List<ThirdAbility> thirdAbilities = new ArrayList<>();
                    for (int i = 0; i < abilitiesObject.length(); i++) {
                        JSONObject abiObject = abilitiesObject.optJSONObject(i);
                        // Elements that are not objects are skipped, and a group with no ability
                        // array adds nothing.
                        if (abiObject != null) {
                            String age_name = abiObject.optString("age_name");
                            String age_begin = abiObject.optString("age_begin");
                            JSONArray abiArr = abiObject.optJSONArray("ability");
                            if (abiArr != null && abiArr.length() > 0) {
                                // Flattens the groups: two groups with 2 and 3 abilities yield 5
                                // rows, each carrying its own group's age_name and age_begin.
                                for (int j = 0; j < abiArr.length(); j++) {
                                    thirdAbilities.add(ThirdAbility.parseThirdAbility(age_name, age_begin, abiArr.optJSONObject(j)));
                                }
                            }
                        }

                    }
                    thirdData.setThirdAbilities(thirdAbilities);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return thirdData;
    }

    /**
     * One point of the yearly series: monthTime is the raw JSON key text and valueData is its
     * integer value.
     */
    public static class MonthData extends Base {
        private String monthTime;
        private int valueData;

        public String getMonthTime() {
            return monthTime;
        }

        public void setMonthTime(String monthTime) {
            this.monthTime = monthTime;
        }

        public int getValueData() {
            return valueData;
        }

        public void setValueData(int valueData) {
            this.valueData = valueData;
        }
    }

    /**
     * One ability row: age_name and age_begin come from the enclosing group, and ability_name and
     * is_standard come from the ability object itself.
     */
    public static class ThirdAbility extends Base {
        private String age_name;
        private String age_begin;
        private String ability_name;
        private int is_standard;

        public String getAge_name() {
            return age_name;
        }

        public void setAge_name(String age_name) {
            this.age_name = age_name;
        }

        public String getAge_begin() {
            return age_begin;
        }

        public void setAge_begin(String age_begin) {
            this.age_begin = age_begin;
        }

        public String getAbility_name() {
            return ability_name;
        }

        public void setAbility_name(String ability_name) {
            this.ability_name = ability_name;
        }

        public int getIs_standard() {
            return is_standard;
        }

        public void setIs_standard(int is_standard) {
            this.is_standard = is_standard;
        }


        /**
         * Takes the group fields as arguments because they are read from the enclosing group, not
         * from this object. Missing ability keys give empty text and 0.
         */
        public static ThirdAbility parseThirdAbility(String age_name, String age_begin, JSONObject object) {
            ThirdAbility thirdAbility = new ThirdAbility();

            thirdAbility.setAge_name(age_name);
            thirdAbility.setAge_begin(age_begin);

            thirdAbility.setAbility_name(object.optString("ability_name"));
            thirdAbility.setIs_standard(object.optInt("is_standard"));

            return thirdAbility;
        }
    }
}
