/*
 * Pairs a student's own details with that student's list of related contacts.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称:RelationResult
 */
public class RelationResult extends Entity {

    /**
     * Starts as an empty list, so a result without contacts can be iterated without a null check.
     */
    private List<RelationRelative> parent_list = new ArrayList<>();
    private StudentItem info;

    public List<RelationRelative> getParent_list() {
        return parent_list;
    }

    public void setParent_list(List<RelationRelative> parent_list) {
        this.parent_list = parent_list;
    }

    public StudentItem getInfo() {
        return info;
    }

    public void setInfo(StudentItem info) {
        this.info = info;
    }
}
