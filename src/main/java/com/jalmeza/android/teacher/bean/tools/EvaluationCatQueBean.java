/*
 * Holds one evaluation question (its ids, text and explanation) plus a progress record made of
 * three integer lists, and parses both from JSON. The outer parseResult copies the string fields
 * with optString. It then builds a new ProgressEntity and calls that object's own parseResult on
 * the progress object. ProgressEntity turns each of its nopass, pass and unfinish arrays into a
 * list of Integer through fastjson.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评价问题对应的实体类
 */
public class EvaluationCatQueBean extends Entity {
    private String question_id;//问题id
    private String question;//问题标题
    private String explain;//问题的说明
    private String age_bracket_id;//年龄阶段id
    private String theory_id;//主题id
    private String category_id;//分类id
    private ProgressEntity progress;//进度

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getAge_bracket_id() {
        return age_bracket_id;
    }

    public void setAge_bracket_id(String age_bracket_id) {
        this.age_bracket_id = age_bracket_id;
    }

    public String getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(String theory_id) {
        this.theory_id = theory_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public ProgressEntity getProgress() {
        return progress;
    }

    public void setProgress(ProgressEntity progress) {
        this.progress = progress;
    }

    /**
     * Three integer lists split by outcome. When filled by parseResult, none of them is null, but
     * lists given through the setters may be.
     */
    public static class ProgressEntity extends Entity {

        private List<Integer> nopass;
        private List<Integer> pass;
        private List<Integer> unfinish;

        public List<Integer> getNopass() {
            return nopass;
        }

        public void setNopass(List<Integer> nopass) {
            this.nopass = nopass;
        }

        public List<Integer> getPass() {
            return pass;
        }

        public void setPass(List<Integer> pass) {
            this.pass = pass;
        }

        public List<Integer> getUnfinish() {
            return unfinish;
        }

        public void setUnfinish(List<Integer> unfinish) {
            this.unfinish = unfinish;
        }

        /**
         * Handles each key the same way. A missing or empty array becomes a new empty list;
         * otherwise the array's JSON text goes to fastjson as a list of Integer. Example:
         * {"pass":[3,5]} gives pass = [3, 5] and empty nopass and unfinish lists. The argument
         * must not be null, because optJSONArray is called on it directly.
         */
        @Override
        public ProgressEntity parseResult(JSONObject jsonObject) throws Exception {
            ProgressEntity progressEntity = new ProgressEntity();
            JSONArray nopass = jsonObject.optJSONArray("nopass");
            if (nopass!=null&&nopass.length() > 0) {
                progressEntity.setNopass(JSON.parseArray(nopass.toString(), Integer.class));
            } else {
                progressEntity.setNopass(new ArrayList<Integer>());
            }
            JSONArray pass = jsonObject.optJSONArray("pass");
            if (pass!=null&&pass.length() > 0) {
                progressEntity.setPass(JSON.parseArray(pass.toString(), Integer.class));
            } else {
                progressEntity.setPass(new ArrayList<Integer>());
            }
            JSONArray unfinish = jsonObject.optJSONArray("unfinish");
            if (unfinish!=null&&unfinish.length() > 0) {
                progressEntity.setUnfinish(JSON.parseArray(unfinish.toString(), Integer.class));
            } else {
                progressEntity.setUnfinish(new ArrayList<Integer>());
            }
            return progressEntity;
        }
    }

    /**
     * Builds and returns a new bean, leaving the receiver unchanged. Text fields missing from the
     * JSON become empty strings through optString, never null.
     */
    @Override
    public EvaluationCatQueBean parseResult(JSONObject jsonObject) throws Exception {
        EvaluationCatQueBean bean = new EvaluationCatQueBean();
        bean.setTheory_id(jsonObject.optString("theory_id"));
        bean.setQuestion(jsonObject.optString("question"));
        bean.setQuestion_id(jsonObject.optString("question_id"));
        bean.setExplain(jsonObject.optString("explain"));
        bean.setAge_bracket_id(jsonObject.optString("age_bracket_id"));
        bean.setCategory_id(jsonObject.optString("category_id"));
        // The progress object may be missing. optJSONObject gives null when it is
        // missing, and an empty object is parsed instead, so the three lists are empty.
        bean.setProgress(new ProgressEntity().parseResult(jsonObject.optJSONObject("progress") != null ? jsonObject.optJSONObject("progress") : new JSONObject()));
        return bean;
    }
}
