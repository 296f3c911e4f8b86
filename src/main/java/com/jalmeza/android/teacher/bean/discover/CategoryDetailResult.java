/*
 * Holds the detail of one lesson plan: scalar fields plus photo, content, category, question and
 * observation lists. parseCategoryDetailResult reads the scalars with org.json opt calls. For each
 * list it first checks with optJSONArray that the key holds a non-empty array, then re-reads it as
 * text and passes it to fastjson's JSON.parseArray to map the elements onto the item class. Lists
 * start empty and are replaced only when the array has elements, so getters return empty lists and
 * never null for missing or empty arrays.
 */
package com.jalmeza.android.teacher.bean.discover;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.category.CategoryDetailsCategoryItem;
import com.jalmeza.android.teacher.bean.category.CategoryObservationItem;
import com.jalmeza.android.teacher.bean.category.CategoryQuestionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 领域课程目录的详情内容
 */

public class CategoryDetailResult extends Base {
    private String lesson_plan_id;
    private String title;
    private List<String> process_photo = new ArrayList<>();
    private String category_id;
    private String theory_id;
    private String age_bracket;
    private String grade;

    private String author;

    /**
     * These four lists are package-private and start empty. The parser only swaps them for parsed
     * lists.
     */
    List<CategoryDetailItem> content = new ArrayList<>();
    List<CategoryQuestionItem> question = new ArrayList<>();
    List<CategoryObservationItem> observation = new ArrayList<>();
    List<CategoryDetailsCategoryItem> category = new ArrayList<>();
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getLesson_plan_id() {
        return lesson_plan_id;
    }

    public void setLesson_plan_id(String lesson_plan_id) {
        this.lesson_plan_id = lesson_plan_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getProcess_photo() {
        return process_photo;
    }

    public void setProcess_photo(List<String> process_photo) {
        this.process_photo = process_photo;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(String theory_id) {
        this.theory_id = theory_id;
    }

    public String getAge_bracket() {
        return age_bracket;
    }

    public void setAge_bracket(String age_bracket) {
        this.age_bracket = age_bracket;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<CategoryDetailItem> getContent() {
        return content;
    }

    public void setContent(List<CategoryDetailItem> content) {
        this.content = content;
    }

    public List<CategoryQuestionItem> getQuestion() {
        return question;
    }

    public void setQuestion(List<CategoryQuestionItem> question) {
        this.question = question;
    }

    public List<CategoryObservationItem> getObservation() {
        return observation;
    }

    public void setObservation(List<CategoryObservationItem> observation) {
        this.observation = observation;
    }

    /**
     * jsonObject must be non-null. Each list key passes through two parsers: org.json tests its
     * length, then fastjson parses the same array text that optString returns.
     */
    public static CategoryDetailResult parseCategoryDetailResult(JSONObject jsonObject) {
        CategoryDetailResult result = new CategoryDetailResult();
        result.setLesson_plan_id(jsonObject.optString("lesson_plan_id"));
        result.setTitle(jsonObject.optString("title"));
        result.setCategory_id(jsonObject.optString("category_id"));
        result.setTheory_id(jsonObject.optString("theory_id"));
        JSONArray array = jsonObject.optJSONArray("process_photo");
        if (array != null && array.length() > 0) {
            // Example: process_photo ["a.jpg","b.jpg"] passes the length check, optString yields
            // that array's text, and fastjson returns a two-element String list.
            List<String> process_photo = JSON.parseArray(jsonObject.optString("process_photo"), String.class);
            result.setProcess_photo(process_photo);
        }
        // age_bracket is read as a plain string here. If the server sends an object, optString
        // stores its JSON text.
        result.setAge_bracket(jsonObject.optString("age_bracket"));
        // Read from the grade key, whereas CategoryItem fills its grade from grade_name.
        result.setGrade(jsonObject.optString("grade"));
        result.setAuthor(jsonObject.optString("author"));

        array = jsonObject.optJSONArray("content");
        if (array != null && array.length() > 0) {
            // fastjson maps each element's keys onto CategoryDetailItem properties by name and
            // skips keys that have no matching property.
            List<CategoryDetailItem> content = JSON.parseArray(jsonObject.optString("content"), CategoryDetailItem.class);
            result.setContent(content);
        }
        //课程类别的数据
        array = jsonObject.optJSONArray("category");
        if (array != null && array.length() > 0) {
            List<CategoryDetailsCategoryItem> category = JSON.parseArray(jsonObject.optString("category"), CategoryDetailsCategoryItem.class);
            result.setCategory(category);
        }

        array = jsonObject.optJSONArray("question");
        if (array != null && array.length() > 0) {
            List<CategoryQuestionItem> question = JSON.parseArray(jsonObject.optString("question"), CategoryQuestionItem.class);
            result.setQuestion(question);
        }

        array = jsonObject.optJSONArray("observation");
        if (array != null && array.length() > 0) {
            // The shared array variable is reassigned before each check, so a value left over from
            // an earlier key is never tested.
            List<CategoryObservationItem> observation = JSON.parseArray(jsonObject.optString("observation"), CategoryObservationItem.class);
            result.setObservation(observation);
        }

        return result;
    }

    public List<CategoryDetailsCategoryItem> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryDetailsCategoryItem> category) {
        this.category = category;
    }
}
