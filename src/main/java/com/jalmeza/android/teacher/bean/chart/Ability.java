/*
 * Models one ability category parsed from a JSON object: its ID and name, a list of named score
 * entries, and one score taken from the last of those entries. parseAbility reads the fields with
 * opt getters, so absent keys leave 0 or empty text instead of throwing. It hands each array
 * element to Score.parseScore.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ability extends Base {

    private int score;//能力值
    private int ability_category_id; //能力分类ID
    private String ability_category_name;//能力分类名称

    /**
     * Starts empty and is replaced only when the JSON holds at least one score entry. A missing or
     * empty scores array therefore leaves an empty list rather than null.
     */
    private List<Score> scores = new ArrayList<>();


    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getAbility_category_id() {
        return ability_category_id;
    }

    public void setAbility_category_id(int ability_category_id) {
        this.ability_category_id = ability_category_id;
    }

    public String getAbility_category_name() {
        return ability_category_name;
    }

    public void setAbility_category_name(String ability_category_name) {
        this.ability_category_name = ability_category_name;
    }

    public List<Score> getScores() {
        return scores;
    }

    public void setScores(List<Score> scores) {
        this.scores = scores;
    }

    public static Ability parseAbility(JSONObject object){
        Ability ability = new Ability();

        ability.setAbility_category_id(object.optInt("ability_category_id"));
        ability.setAbility_category_name(object.optString("ability_category_name"));

        JSONArray scoArr = object.optJSONArray("scores");
        // score is not read from a key of its own; it is copied from the final array entry, so
        // values 3 then 7 give score 7. With no entries it stays 0.
        if(scoArr!=null && scoArr.length()>=1){
            List<Score> scores = new ArrayList<>();
            for(int i=0;i<scoArr.length();i++){
                Score score = Score.parseScore(scoArr.optJSONObject(i));
                scores.add(score);
                if(i == scoArr.length()-1)
                    ability.setScore(score.getValue());
            }
            ability.setScores(scores);
        }

        return ability;
    }

    public static class Score extends Base{
        private String name;//分类名称
        private int value;//分类分值

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Missing keys give an empty name and value 0.
         */
        public static Score parseScore(JSONObject object){
            Score score = new Score();
            score.setName(object.optString("name"));
            score.setValue(object.optInt("value"));
            return score;
        }

    }
}
