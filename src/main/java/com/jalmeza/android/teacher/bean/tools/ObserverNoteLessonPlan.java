/*
 * Holds a lesson plan id and title for a note, built either empty or with both values at once.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * The lesson plan a note belongs to; empty fields when the note has none.
 */
public class ObserverNoteLessonPlan extends Entity {
    private String lesson_plan_id;
    private String title;

    /**
     * Leaves both fields null; the two-argument constructor or the setters fill them.
     */
    public ObserverNoteLessonPlan() {
    }

    public ObserverNoteLessonPlan(String lesson_plan_id, String title) {
        this.lesson_plan_id = lesson_plan_id;
        this.title = title;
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
}
