/*
 * Holds the four groups of plan cards in a class plan and fills them from the "data" object.
 * parseResult reads all four arrays. For each non-empty one it has fastjson map the array text to
 * PlanCard objects and stores that list on this instance.
 */
package com.jalmeza.android.teacher.bean.plans;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.PlanCard;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassPlanDataBean extends Entity{

    private List<PlanCard> persona; //个性化
    private List<PlanCard> group; //分组
    private List<PlanCard> collective;
    private List<PlanCard> outdoor; //户外 外出


    /**
     * All four keys are required: getJSONArray throws JSONException when one is missing or not an
     * array, so parsing fails before any list is set. An empty array leaves its field null rather
     * than an empty list, so the getters can return null. Returns this after mutating it.
     */
    @Override
    public ClassPlanDataBean parseResult(JSONObject jsonObject) throws Exception {
    //persona  group outdoor collective
        JSONArray personaJA =jsonObject.getJSONArray("persona");
        JSONArray groupJA =jsonObject.getJSONArray("group");
        JSONArray outdoorJA =jsonObject.getJSONArray("outdoor");
        JSONArray collectiveJA =jsonObject.getJSONArray("collective");
        if(personaJA != null && personaJA.length() >0){
            // optString gives the array's JSON text, which fastjson parses; the org.json array
            // serves only for the length check.
            List<PlanCard> personals = JSON.parseArray(jsonObject.optString("persona"), PlanCard.class);
            setPersona(personals);
        }
        if(groupJA != null && groupJA.length() >0){
            List<PlanCard> groups = JSON.parseArray(jsonObject.optString("group"), PlanCard.class);
            setGroup(groups);
        }
        if(outdoorJA != null && outdoorJA.length() >0){
            List<PlanCard> outDoors = JSON.parseArray(jsonObject.optString("outdoor"), PlanCard.class);
            setOutdoor(outDoors);
        }
        if(collectiveJA != null && collectiveJA.length() >0){
            List<PlanCard> collectives = JSON.parseArray(jsonObject.optString("collective"), PlanCard.class);
            setCollective(collectives);
        }
        return this;
    }

    public List<PlanCard> getPersona() {
        return persona;
    }

    public void setPersona(List<PlanCard> persona) {
        this.persona = persona;
    }

    public List<PlanCard> getGroup() {
        return group;
    }

    public void setGroup(List<PlanCard> group) {
        this.group = group;
    }

    public List<PlanCard> getCollective() {
        return collective;
    }

    public void setCollective(List<PlanCard> collective) {
        this.collective = collective;
    }

    public List<PlanCard> getOutdoor() {
        return outdoor;
    }

    public void setOutdoor(List<PlanCard> outdoor) {
        this.outdoor = outdoor;
    }

}
