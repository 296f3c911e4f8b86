/*
 * Assembles the time-record details for one student from a JSON object. parseResult reads the
 * "child" object into a StudentItem and the "detail" array into a list of TimeRecordDetailsEntity,
 * each through a private helper that copies known keys with optString. lesson_plan, count, sum and
 * avg have fields and accessors but are not filled by parseResult, so they keep null or 0 unless
 * set elsewhere. A null input is rejected with IllegalArgumentException rather than giving an
 * empty bean.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称:TimeRecordRecordDetailsBean
 */
public class TimeRecordRecordDetailsBean extends Entity {

    private TimeRecordLessonPlanEntity lesson_plan;
    private StudentItem child;
    private List<TimeRecordDetailsEntity> detail;
    private int count;
    private int sum;
    private int avg;

    public List<TimeRecordDetailsEntity> getDetail() {
        return detail;
    }

    public void setDetail(List<TimeRecordDetailsEntity> detail) {
        this.detail = detail;
    }

    public StudentItem getChild() {
        return child;
    }

    public void setChild(StudentItem child) {
        this.child = child;
    }

    public TimeRecordLessonPlanEntity getLesson_plan() {
        return lesson_plan;
    }

    public void setLesson_plan(TimeRecordLessonPlanEntity lesson_plan) {
        this.lesson_plan = lesson_plan;
    }

    @Override
    public TimeRecordRecordDetailsBean parseResult(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new IllegalArgumentException("jsonObject is null ");
        }

        TimeRecordRecordDetailsBean bean = new TimeRecordRecordDetailsBean();
        // If detail is absent, the helper receives null and returns an empty list.
        JSONArray jsonArray = jsonObject.optJSONArray("detail");
        // optJSONObject returns null when "child" is missing, and getStudentItem then calls
        // optString on that null.
        JSONObject childJsobObj = jsonObject.optJSONObject("child");
        bean.setDetail(getTimeRecordDetailsEntitylist(jsonArray));
        bean.setChild(getStudentItem(childJsobObj));
        return bean;
    }

    /**
     * Copies only five keys into a new StudentItem; missing ones become "". The argument must be
     * non-null.
     */
    private StudentItem getStudentItem(JSONObject childJsobObj) {
        StudentItem studentItem = new StudentItem();
        studentItem.setChild_id(childJsobObj.optString("child_id"));
        studentItem.setName(childJsobObj.optString("name"));
        studentItem.setNickname(childJsobObj.optString("nickname"));
        studentItem.setHead(childJsobObj.optString("head"));
        studentItem.setAdd_time(childJsobObj.optString("add_time"));
        return studentItem;
    }

    private List<TimeRecordDetailsEntity> getTimeRecordDetailsEntitylist(JSONArray jsonArray) throws JSONException {
        int length;
        List<TimeRecordDetailsEntity> timeRecordDetailsEntities = new ArrayList<>();
        // A null array counts as length 0, so the loop is skipped and an empty list comes back.
        length = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObjectIn = jsonArray.optJSONObject(i);
            // Elements that are not JSON objects are skipped, so the list can be shorter than the
            // array: three elements with one plain number give two entities.
            if (jsonObjectIn != null) {
                TimeRecordDetailsEntity timeRecordDetailsEntity = new TimeRecordDetailsEntity();
                timeRecordDetailsEntity.setMinute(jsonObjectIn.optString("minute"));
                timeRecordDetailsEntity.setLesson_plan_id(jsonObjectIn.optString("lesson_plan_id"));
                timeRecordDetailsEntity.setAdd_time(jsonObjectIn.optString("add_time"));
                timeRecordDetailsEntity.setChild_id(jsonObjectIn.optString("child_id"));
                timeRecordDetailsEntity.setTime_record_id(jsonObjectIn.optString("time_record_id"));
                timeRecordDetailsEntity.setOperater_time(jsonObjectIn.optString("operater_time"));
                timeRecordDetailsEntity.setOperater_name(jsonObjectIn.optString("operater_name"));
                timeRecordDetailsEntities.add(timeRecordDetailsEntity);
            }
        }
        return timeRecordDetailsEntities;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }
}
