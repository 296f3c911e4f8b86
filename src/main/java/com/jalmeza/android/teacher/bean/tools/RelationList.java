/*
 * Wraps the contact lookup for a student as a single RelationResult, which stays null until set.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * 名称:RelationList
 * 描述:获取学生的联系人
 */
public class RelationList extends  Entity {

    private RelationResult result;

    public RelationResult getResult() {
        return result;
    }

    public void setResult(RelationResult result) {
        this.result = result;
    }
}
