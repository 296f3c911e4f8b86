/*
 * Holds one class record and builds it from a JSON reply through parseClassDetail. The reply's
 * top-level ret_code and ret_msg go into inherited fields, and the nested result object supplies
 * the rest; the other fields are reached only through their setters.
 */
package com.jalmeza.android.teacher.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassDetail extends Entity{
    private String name;
    private String garden_id;
    private String class_id;
    private String grade_id;
    private String status;
    private String opening_time;
    private String theory_id;
    private String grade_name;

    public String getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(String theory_id) {
        this.theory_id = theory_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getGarden_id() {
        return garden_id;
    }

    public void setGarden_id(String garden_id) {
        this.garden_id = garden_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpening_time() {
        return opening_time;
    }

    public void setOpening_time(String opening_time) {
        this.opening_time = opening_time;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    /**
     * Only name, grade_name, theory_id and status are read from result; garden_id, class_id,
     * grade_id and opening_time stay null. A missing key gives optString's empty string, and a
     * missing or non-object result leaves all four null. Text that is not JSON fails while the
     * JSONObject is being built, so no setter runs, yet the caller still gets an object back.
     */
    public static ClassDetail parseClassDetail(String json){

        ClassDetail classDetail=new ClassDetail();
        try {

            JSONObject jsonObject = new JSONObject(json);

            classDetail.setRet_code(jsonObject.optInt("ret_code"));
            classDetail.setRet_msg(jsonObject.optString("ret_msg"));
            JSONObject result = jsonObject.optJSONObject("result");

            if(result!=null){
                classDetail.setName(result.optString("name"));
                classDetail.setGrade_name(result.optString("grade_name"));
                classDetail.setTheory_id(result.optString("theory_id"));
                classDetail.setStatus(result.optString("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return classDetail;
    }
}
