/*
 * Holds a list of teachers under result; the list starts empty, never null.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称:TeacherList
 */
public class TeacherList extends Entity {

    private List<TeacherItem> result = new ArrayList<>();

    public List<TeacherItem> getResult() {
        return result;
    }

    public void setResult(List<TeacherItem> result) {
        this.result = result;
    }
}
