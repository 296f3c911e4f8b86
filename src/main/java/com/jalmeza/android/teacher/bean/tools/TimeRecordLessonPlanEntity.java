/*
 * Holds a lesson plan's id and title, both kept as Strings.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * 名称:TimeRecordLessonPlanEntity
 */
public class TimeRecordLessonPlanEntity extends Entity {

    /* lesson_plan_id:123,
                   title:课程123123*/

    private String lesson_plan_id;
    private String title;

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
}
