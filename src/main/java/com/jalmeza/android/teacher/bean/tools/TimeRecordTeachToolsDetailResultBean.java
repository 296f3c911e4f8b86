/*
 * Parses a student's teaching-tool time details from a JSON object. parseResult rejects a null
 * object, reads "child" into a child bean and "detail" into a list of detail beans. Each detail
 * entry gets lesson_plan_id, minute, title and a list of photo strings. The child is required: a
 * missing "child" object makes getParseChild throw IllegalArgumentException, while a missing
 * "detail" array just gives an empty list.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名称:TimeRecordTeachToolsDetailResultBean
 */
public class TimeRecordTeachToolsDetailResultBean extends Entity {


    private TimeRecordTeachToolsChildBean child;
    private List<TimeRecordTeachToolsDetailBean> detail;

    public TimeRecordTeachToolsChildBean getChild() {
        return child;
    }

    public void setChild(TimeRecordTeachToolsChildBean child) {
        this.child = child;
    }

    public List<TimeRecordTeachToolsDetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<TimeRecordTeachToolsDetailBean> detail) {
        this.detail = detail;
    }

    @Override
    public TimeRecordTeachToolsDetailResultBean parseResult(JSONObject jsonObject) throws Exception {
        if(jsonObject == null){
            throw  new IllegalArgumentException("jsonObject is null");
        }
        TimeRecordTeachToolsDetailResultBean bean = new TimeRecordTeachToolsDetailResultBean();
        JSONObject childJsobObj = jsonObject.optJSONObject("child");
        bean.setChild(getParseChild(childJsobObj));
        JSONArray detailJsobArray = jsonObject.optJSONArray("detail");
        bean.setDetail(getDetailList(detailJsobArray));
        return bean;
    }

    private List<TimeRecordTeachToolsDetailBean> getDetailList(JSONArray detailJsobArray) {
        List<TimeRecordTeachToolsDetailBean> beanList = new ArrayList<>();
        // A missing array counts as length 0; elements that are not objects are skipped in the
        // loop.
        int length = detailJsobArray == null ? 0 : detailJsobArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = detailJsobArray.optJSONObject(i);
            if (jsonObject != null) {
                TimeRecordTeachToolsDetailBean bean = new TimeRecordTeachToolsDetailBean();
                bean.setLesson_plan_id(jsonObject.optString("lesson_plan_id"));
                bean.setMinute(jsonObject.optString("minute"));
                bean.setTitle(jsonObject.optString("title"));
                JSONArray process_photo = jsonObject.optJSONArray("process_photo");
                List<String> photoList;
                // Photos go through fastjson as a String list only when the array has entries. In
                // every other case a new empty list is stored, so process_photo is never null
                // after parsing.
                if(process_photo!=null&& process_photo.length()>0) {
                    photoList = JSON.parseArray(process_photo.toString(), String.class);
                    bean.setProcess_photo(photoList);
                }else{
                    photoList=new ArrayList<>();
                    bean.setProcess_photo(photoList);
                }
                beanList.add(bean);
            }
        }
        return beanList;
    }

    private TimeRecordTeachToolsChildBean getParseChild(JSONObject childObj) {
                // Thrown with the same message as parseResult, so the message alone does not show
                // whether the whole object or only "child" was missing.
                if (childObj == null) {
            throw new IllegalArgumentException("jsonObject is null");
        }
        TimeRecordTeachToolsChildBean bean = new TimeRecordTeachToolsChildBean();
        bean.setChild_id(childObj.optString("child_id"));
        bean.setHead(childObj.optString("head"));
        bean.setNickname(childObj.optString("nickname"));
        bean.setName(childObj.optString("name"));
        return bean;
    }
}
