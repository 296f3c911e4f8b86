package com.jalmeza.android.teacher.bean.student;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONObject;

/**
 * A course category of the syllabus.
 */
public class CourseCategory extends Entity {
    private String course_category_id;
    private String name;
    private String floor;
    private String parent;

    public String getCourse_category_id() {
        return course_category_id;
    }

    public void setCourse_category_id(String course_category_id) {
        this.course_category_id = course_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * Every value is kept as the server's text; floor "1" is a top category and floor "2" one
     * under the category whose id is in parent. The value must not be null.
     */
    public static CourseCategory parseCourseCategory(JSONObject value) {
        CourseCategory category = new CourseCategory();
        category.setCourse_category_id(value.optString("course_category_id"));
        category.setName(value.optString("name"));
        category.setFloor(value.optString("floor"));
        category.setParent(value.optString("parent"));
        return category;
    }
}
