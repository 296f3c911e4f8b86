package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

/**
 * The teacher's groups of children, each one a StudentList.
 */
public class ChildGroupList extends Entity {
    private List<StudentList> studentList;

    public List<StudentList> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentList> studentList) {
        this.studentList = studentList;
    }
}
