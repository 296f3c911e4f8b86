/*
 * Holds one course category's id, name, score and norm_score, built from a JSON object by
 * parseCourseSchedule.
 */
package com.jalmeza.android.teacher.bean;

import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;

import org.json.JSONObject;

public class CourseScheduleBean extends Entity {

    private int course_category_id;
    private String course_category_name;
    private int score;
    private int norm_score;

    public int getCourse_category_id() {
        return course_category_id;
    }

    public void setCourse_category_id(int course_category_id) {
        this.course_category_id = course_category_id;
    }

    public String getCourse_category_name() {
        return course_category_name;
    }

    public void setCourse_category_name(String course_category_name) {
        this.course_category_name = course_category_name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int child_score) {
        this.score = child_score;
    }

    public int getNorm_score() {
        return norm_score;
    }

    public void setNorm_score(int norm_score) {
        this.norm_score = norm_score;
    }

    /**
     * Turns the object back into text and hands it to JSONUtil.parseObject with this class as the
     * target, so which fields get filled depends on that helper. A null argument is only logged
     * and the method returns null, so callers must check the result.
     */
    public static CourseScheduleBean parseCourseSchedule(JSONObject scheduleObject) {

        CourseScheduleBean courseSchedule=null;
        if(scheduleObject!=null){
            courseSchedule=  JSONUtil.parseObject(scheduleObject.toString(), CourseScheduleBean.class);
        }else{
            GLogger.dSuper("parseCourseSchedule","object "+scheduleObject);
        }

        return courseSchedule;
    }
}
