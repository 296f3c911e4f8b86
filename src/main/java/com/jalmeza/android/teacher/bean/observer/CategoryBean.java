/*
 * Models one node of a category tree and builds the tree from a JSON array. parseCategoryBean
 * walks the array and hands each object to getCategory. getCategory fills the scalar fields, then
 * either attaches lesson plans (parsed by CategoryItem.parseCategoryItem2) or calls back into
 * parseCategoryBean for the "children" array, so the two static methods recurse into each other
 * once per nesting level. After parsing, a node carries a children list or a lesson plan list but
 * not both, and the other stays null.
 */
package com.jalmeza.android.teacher.bean.observer;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryBean extends Entity {
    private int category_id;
    private int theory_id;
    private String name;
    private int parent;
    /**
     * Filled only by the recursive branch of getCategory; null on nodes that carry lesson plans
     * and on objects with neither key.
     */
    private List<CategoryBean> children;
    private List<CategoryItem> lesson_plan;
    private int lesson_plan_total;
    /**
     * Selection flag that parsing never sets, so it starts false on every parsed node.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(final boolean checked) {
        isChecked = checked;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(final int category_id) {
        this.category_id = category_id;
    }

    public int getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(final int theory_id) {
        this.theory_id = theory_id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getLesson_plan_total() {
        return lesson_plan_total;
    }

    public void setLesson_plan_total(final int lesson_plan_total) {
        this.lesson_plan_total = lesson_plan_total;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(final int parent) {
        this.parent = parent;
    }

    public List<CategoryBean> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryBean> children) {
        this.children = children;
    }

    public List<CategoryItem> getLesson_plan() {
        return lesson_plan;
    }

    public void setLesson_plan(List<CategoryItem> lesson_plan) {
        this.lesson_plan = lesson_plan;
    }

    /**
     * A JSONException from any element at any depth stops the loop and returns the nodes parsed so
     * far; e.g. if element 2 of 4 fails, the result holds elements 0 and 1. Never returns null.
     */
    public static List<CategoryBean> parseCategoryBean(JSONArray jsonArray) {
        List<CategoryBean> result = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(getCategory(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static CategoryBean getCategory(JSONObject object) throws JSONException {
        CategoryBean result = new CategoryBean();
        result.setCategory_id(object.optInt("category_id"));
        if(object.has("theory_id")){
            result.setTheory_id(object.optInt("theory_id"));
        }
        result.setName(object.optString("name"));
        result.setParent(object.optInt("parent"));
        // "lesson_plan_total" wins over "children": an object with both keys gets only lesson
        // plans. A missing "lesson_plan" leaves the lesson plan list null and parsing goes on.
        if (object.has("lesson_plan_total")) {
            result.setLesson_plan_total(object.optInt("lesson_plan_total"));
            JSONArray jsonArray = object.optJSONArray("lesson_plan");
            if (jsonArray != null) {
                List<CategoryItem> lessonPlanBeans = new ArrayList<>(jsonArray.length());
                for (int idx = 0; idx < jsonArray.length(); idx++) {
                    // getJSONObject throws when an entry is not an object; the exception leaves
                    // getCategory and ends the enclosing parseCategoryBean loop.
                    lessonPlanBeans.add(CategoryItem.parseCategoryItem2(jsonArray.getJSONObject(idx)));
                }
                if(lessonPlanBeans != null){
                    result.setLesson_plan(lessonPlanBeans);
                }
            }
        } else if (object.has("children")) {
            // Unlike optJSONArray above, getJSONArray throws if "children" holds a non-array,
            // which drops this node and its later siblings from the enclosing loop.
            JSONArray jsonArray = object.getJSONArray("children");
            if (jsonArray != null) {
                List<CategoryBean> categoryBeans = parseCategoryBean(jsonArray);
                if (categoryBeans != null) {
                    result.setChildren(categoryBeans);
                }
            }
        }

        return result;

    }
}
