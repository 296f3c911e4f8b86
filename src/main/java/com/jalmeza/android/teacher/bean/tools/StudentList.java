/*
 * Builds a student list from two JSON shapes. The static parseStudentList reads a whole response
 * string: it copies ret_code and ret_msg and turns each element of "result" into a StudentItem.
 * The instance parseResult reads an object that carries a group id, a teacher id and a
 * "child_list" array. Each path fills a different list, result or child_list, and the other list
 * stays at its empty default. The two selection flags are never touched by either parser.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称:StudentList
 */
public class StudentList extends Entity {

    private String child_group_id;
    private String teacher_id;
    /**
     * UI selection state; neither parser sets it.
     */
    private boolean isChoosed;
    private boolean allclassmate =false;


    /**
     * Filled only by parseResult from the "child_list" array.
     */
    private List<StudentItem> child_list = new ArrayList<>();
    /**
     * Filled only by parseStudentList from the "result" array.
     */
    private List<StudentItem> result = new ArrayList<>();

    public List<StudentItem> getResult() {
        return result;
    }

    public void setResult(List<StudentItem> result) {
        this.result = result;
    }


    /**
     * A malformed string throws JSONException at the JSONObject constructor; the stack trace is
     * printed and a StudentList with none of its fields set is returned instead of null. A missing
     * or empty "result" array leaves the empty default list in place.
     */
    public static StudentList parseStudentList(String resultStr, boolean isMyStudent) {
        StudentList retList = new StudentList();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            retList.setRet_code(jsonObject.optInt("ret_code"));
            retList.setRet_msg(jsonObject.optString("ret_msg"));
            JSONArray resultArray = jsonObject.optJSONArray("result");
            if (resultArray != null && resultArray.length() > 0) {
                List<StudentItem> items = new ArrayList<>();
                for (int i = 0; i < resultArray.length(); i++) {
                    // optJSONObject yields null for a non-object element, and that null is still
                    // passed on to StudentItem.parseStudentItem.
                    JSONObject object = resultArray.optJSONObject(i);
                    items.add(StudentItem.parseStudentItem(object, isMyStudent));
                }
                retList.setResult(items);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retList;
    }

    @Override
    public Entity parseResult(JSONObject jsonObject) throws Exception {
        Entity entity;
        // A null object is handed to the inherited parser unchanged.
        if (jsonObject ==null) {
           entity = super.parseResult(jsonObject);
        }else{
            StudentList retList = new StudentList();
            entity =retList;
        // optString yields "" when the key is missing. The id is written to this instance as well
        // as to the new list, so the receiver is changed by the call.
        child_group_id = jsonObject.optString("child_group_id");
        retList.setChild_group_id(child_group_id);
        teacher_id = jsonObject.optString("teacher_id");
        retList.setTeacher_id(teacher_id);
        JSONArray resultArray = jsonObject.optJSONArray("child_list");
        List<StudentItem> items = new ArrayList<StudentItem>();
        if (resultArray != null && resultArray.length() > 0) {
            for (int i = 0; i < resultArray.length(); i++) {
                // Each element is turned back into JSON text and bound by JSONUtil into a
                // StudentItem.
                String obj = resultArray.get(i).toString();
                StudentItem resultBean = JSONUtil.parseObject(obj, StudentItem.class);
                items.add(resultBean);
            }
        }
        // Always set, so the returned list holds an empty child_list when the array is missing or
        // empty.
        retList.setChild_list(items);
        }
        return entity;
    }

    @Override
    public String toString() {
        // Prints only result, so data from parseResult in child_list does not show up here.
        return "StudentList{" +
                "result=" + result +
                '}';
    }

    public List<StudentItem> getChild_list() {
        return child_list;
    }

    public void setChild_list(List<StudentItem> child_list) {
        this.child_list = child_list;
    }

    public String getChild_group_id() {
        return child_group_id;
    }

    public void setChild_group_id(String child_group_id) {
        this.child_group_id = child_group_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isAllclassmate() {
        return allclassmate;
    }

    public void setAllclassmate(boolean allclassmate) {
        this.allclassmate = allclassmate;
    }
}
