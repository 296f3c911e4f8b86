/*
 * Holds one lesson plan entry in a category list, built from JSON in two ways that share
 * getCategoryItem for the common fields. parseCategoryItem adds age_bracket and age_bracket_id as
 * strings. parseCategoryItem2 reads age_bracket as a nested object into an AgeBracketBean and
 * leaves those two strings null. isChecked is selection state that no parser touches.
 */
package com.jalmeza.android.teacher.bean.discover;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.observer.AgeBracketBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItem extends Base {
    private String lesson_plan_id;
    private int category_id;
    private int theory_id;
    private String title;
    private String target;
    private List<String> process_photo = new ArrayList<>();
    /**
     * No parser here reads tags, so it stays an empty list unless a caller sets it.
     */
    private List<String> tags = new ArrayList<>();
    private String age_bracket;
    private String grade;

    private String has_observation;
    private boolean isChecked;

    /**
     * Set only by parseCategoryItem2, so it is null for items built by parseCategoryItem.
     */
    public AgeBracketBean getAgeBracket() {
        return ageBracket;
    }

    public void setAgeBracket(AgeBracketBean ageBracket) {
        this.ageBracket = ageBracket;
    }

    //年龄阶段、班级
    private AgeBracketBean ageBracket;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getHas_observation() {
        return has_observation;
    }

    public void setHas_observation(String has_observation) {
        this.has_observation = has_observation;
    }

    public String getAge_bracket() {
        return age_bracket;
    }

    public void setAge_bracket(String age_bracket) {
        this.age_bracket = age_bracket;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getProcess_photo() {
        return process_photo;
    }

    public void setProcess_photo(List<String> process_photo) {
        this.process_photo = process_photo;
    }

    public String getLesson_plan_id() {
        return lesson_plan_id;
    }

    public void setLesson_plan_id(String lesson_plan_id) {
        this.lesson_plan_id = lesson_plan_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(int theory_id) {
        this.theory_id = theory_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Fills the common fields first, then the two string age keys. If age_bracket arrives as an
     * object, optString stores its JSON text.
     */
    public static CategoryItem parseCategoryItem(JSONObject jsonObject) {
        //封装赋值操作
        CategoryItem item = getCategoryItem(jsonObject);
        item.setAge_bracket(jsonObject.optString("age_bracket"));
        item.setAge_bracket_id(jsonObject.optString("age_bracket_id"));
        return item;
    }

    /**
     * Copies the fields shared by both public parsers and always returns a new, non-null item.
     * jsonObject must be non-null. process_photo is handed to fastjson only when the key holds a
     * non-empty array, so otherwise the empty initial list stays.
     */
    @NonNull
    private static CategoryItem getCategoryItem(JSONObject jsonObject) {
        CategoryItem item = new CategoryItem();
        item.setLesson_plan_id(jsonObject.optString("lesson_plan_id"));
        item.setCategory_id(jsonObject.optInt("category_id"));
        item.setTheory_id(jsonObject.optInt("theory_id"));
        item.setTitle(jsonObject.optString("title"));
        item.setTarget(jsonObject.optString("target"));
        // grade is filled from the grade_name key, not from a key named grade.
        item.setGrade(jsonObject.optString("grade_name"));
        item.setHas_observation(jsonObject.optString("has_observation"));
        item.setClass_grade(jsonObject.optString("class_grade"));
        item.setIs_optional(jsonObject.optString("is_optional"));

        JSONArray array = jsonObject.optJSONArray("process_photo");
        if (array != null && array.length() > 0) {
            List<String> process_photo = JSON.parseArray(jsonObject.optString("process_photo"), String.class);
            item.setProcess_photo(process_photo);
        }

        return item;
    }

    //age_bracket 以对象返回时的解析
    public static CategoryItem parseCategoryItem2(JSONObject jsonObject) {
        CategoryItem item = getCategoryItem(jsonObject);
        try {
            // getJSONObject throws when age_bracket is missing or not an object. The exception is
            // caught and printed, and the item is still returned with ageBracket null and every
            // common field filled.
            AgeBracketBean ageBracketBean = AgeBracketBean.parseAgeBracket(jsonObject.getJSONObject("age_bracket"));
            item.setAgeBracket(ageBracketBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Kept as the raw string the server sends and never converted to a boolean.
     */
    private String is_optional;//": "否",

    public String getIs_optional() {
        return is_optional;
    }

    public void setIs_optional(String is_optional) {
        this.is_optional = is_optional;
    }

    /**
     * Filled only by parseCategoryItem.
     */
    private String age_bracket_id;//    "age_bracket_id": "5",

    public String getAge_bracket_id() {
        return age_bracket_id;
    }

    public void setAge_bracket_id(String age_bracket_id) {
        this.age_bracket_id = age_bracket_id;
    }

    /**
     * Read by the shared getCategoryItem, so both parsers fill it.
     */
    private String class_grade;//":"小班、中班、大班",

    public String getClass_grade() {
        return class_grade;
    }

    public void setClass_grade(String class_grade) {
        this.class_grade = class_grade;
    }
}
