/*
 * Parses a response into a list of abilities plus the observation and activity data for the last
 * month only. Each element of the ability array goes through Ability.parseAbility. Observation and
 * activity are each looked up under their last_month key, and any other keys in those objects are
 * ignored. Malformed JSON fails at the constructor and is logged, so the returned object keeps its
 * defaults.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长数据 第一层 响应数据类
 */
public class GrowthData extends Entity{
    private List<Ability> abilities = new ArrayList<>();
    /**
     * Starts as a new Observation, so getObservation returns an object even when result has no
     * last-month observation.
     */
    private Observation observation = new Observation();
    private List<Activity> activities = new ArrayList<>();

    public List<Ability> getAbilities() {
        return abilities;
    }

    public void setAbilities(List<Ability> abilities) {
        this.abilities = abilities;
    }

    public Observation getObservation() {
        return observation;
    }

    public void setObservation(Observation observation) {
        this.observation = observation;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    public static GrowthData pareGrowthData(String json){
        GrowthData growthData = new GrowthData();

        try {
            JSONObject jsonObject = new JSONObject(json);
            growthData.setRet_code(jsonObject.optInt("ret_code"));
            growthData.setRet_msg(jsonObject.optString("ret_msg"));
            JSONObject result = jsonObject.optJSONObject("result");
            if(result!=null){
                JSONArray abilityArr = result.optJSONArray("ability");
                if(abilityArr!=null){
                    List<Ability> abilities = new ArrayList<>();
                    for(int i=0;i<abilityArr.length();i++){
                        abilities.add(Ability.parseAbility(abilityArr.optJSONObject(i)));
                    }
                    growthData.setAbilities(abilities);
                }

                JSONObject obsObject = result.optJSONObject("observation");
                // Both the observation object and its last_month child must be JSON objects;
                // otherwise the default observation is kept.
                if(obsObject!=null && obsObject.optJSONObject("last_month")!=null){
                    growthData.setObservation(Observation.parseObservation(obsObject.optJSONObject("last_month")));
                }

                JSONObject actObject = result.optJSONObject("activity");
                // Here last_month must be an array, not an object as for observation. An empty
                // array still replaces the default with an empty list.
                if(actObject!=null && actObject.optJSONArray("last_month")!=null){
                    JSONArray actArr = actObject.optJSONArray("last_month");
                    List<Activity> activities = new ArrayList<>();
                    for(int i=0;i<actArr.length();i++){
                        activities.add(Activity.parsentActivity(actArr.optJSONObject(i)));
                    }
                    growthData.setActivities(activities);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return growthData;
    }


}
