/*
 * Holds one row of the critical-period list: ids and labels for the item, its category and its age
 * bracket, plus the ids of the children linked to it. Every value is a string, the ids included.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键期的单个列表数据
 */
public class CriticalContentItem extends Entity{
    private String critical_period_id; //问题id
    private String name;//问题标题
    private String category_id;//问题类别id
    private String category_name;//问题类别名称
    private String age_bracket_id;//幼儿年龄段id
    private String age_bracket;//幼儿年龄段
    /**
     * Starts as an empty list rather than null, so a new item can be read or appended to before
     * any setter runs. getChild_id returns this same list object, so changes made through it reach
     * the item.
     */
    private List<String> child_id=new ArrayList<>();//孩子id

    public String getCritical_period_id() {
        return critical_period_id;
    }

    public void setCritical_period_id(String critical_period_id) {
        this.critical_period_id = critical_period_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getAge_bracket_id() {
        return age_bracket_id;
    }

    public void setAge_bracket_id(String age_bracket_id) {
        this.age_bracket_id = age_bracket_id;
    }

    public String getAge_bracket() {
        return age_bracket;
    }

    public void setAge_bracket(String age_bracket) {
        this.age_bracket = age_bracket;
    }

    public List<String> getChild_id() {
        return child_id;
    }

    /**
     * Replaces the list object itself; passing null discards the empty default, and getChild_id
     * then returns null.
     */
    public void setChild_id(List<String> child_id) {
        this.child_id = child_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
