/*
 * Holds one theory's id, name and grade map, which parseConfigTheory reads from JSON, plus a
 * selection flag that nothing here sets. transformToSelectGrade turns such a map into SelectGrade
 * rows that all start unchosen.
 */
package com.jalmeza.android.teacher.bean;

import com.jalmeza.android.teacher.utils.GLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 课程以及包含的选择年级
 *
 */
public class ConfigTheory extends Base {
    private int theory_id;
    private String name;
    /**
     * Key is the grade object's field name and value its text; a HashMap keeps no order, so lists
     * built from it may not follow the JSON order.
     */
    private Map<String,String> grade=new HashMap<>();
    private boolean isChoosed;

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }



    public Map<String, String> getGrade() {
        return grade;
    }

    public void setGrade(Map<String, String> grade) {
        this.grade = grade;
    }

    public int getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(int theory_id) {
        this.theory_id = theory_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Each key of the grade object is logged and copied as a string, so {"g1":"One"} becomes the
     * entry g1→"One". A missing grade object leaves the map empty, and a missing theory_id gives
     * 0.
     */
    public static ConfigTheory parseConfigTheory(JSONObject jsonObject){
        ConfigTheory theory=new ConfigTheory();
        theory.setTheory_id(jsonObject.optInt("theory_id"));
        theory.setName(jsonObject.optString("name"));
        JSONObject grade = jsonObject.optJSONObject("grade");
        if(grade!=null){
            Iterator<String> keys = grade.keys();
            while(keys.hasNext()){
                String key=keys.next();
                GLogger.eSuper("data","===key=="+key);
                theory.getGrade().put(key,grade.optString(key));
            }
        }

        return theory;
    }

    /**
     * Builds one SelectGrade per entry with grade = key, gradeName = value and isChoose false. An
     * empty map returns an empty list, and a null map throws on keySet.
     */
    public static ArrayList<SelectGrade> transformToSelectGrade(Map<String,String> gradeMap){
        ArrayList<SelectGrade> datas = new ArrayList<>();
        SelectGrade selectGrade;
        for (String key:gradeMap.keySet()) {
            selectGrade = new SelectGrade();
            selectGrade.setGrade(key);
            selectGrade.setGradeName(gradeMap.get(key));
            selectGrade.setIsChoose(false);
            datas.add(selectGrade);
        }
        return datas;
    }
}
