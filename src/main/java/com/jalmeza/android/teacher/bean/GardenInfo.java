/*
 * Holds one garden record and parses it from a JSON reply in parseGardenInfo. That method copies
 * the top-level ret_code and ret_msg into inherited fields and the eight garden fields from the
 * nested result object.
 */
package com.jalmeza.android.teacher.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GardenInfo extends Entity {

    private String garden_id;
    private String name;
    private String address;
    private String city;
    private String legal_body;
    private String status;
    private String theory_id;
    private String operator;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLegal_body() {
        return legal_body;
    }

    public void setLegal_body(String legal_body) {
        this.legal_body = legal_body;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(String theory_id) {
        this.theory_id = theory_id;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Every field is read with optString, so a missing key becomes an empty string, while a
     * missing or non-object result leaves all eight fields null; callers can tell the two cases
     * apart. JSON numbers also come back as text, e.g. "theory_id":5 gives "5". Malformed text is
     * caught and its stack trace printed, and the object is still returned, with no field set,
     * because the failure happens while the JSONObject is being built.
     */
    public static GardenInfo parseGardenInfo(String json){
        GardenInfo gardenInfo=new GardenInfo();
        try {
            JSONObject jsonObject=new JSONObject(json);
            gardenInfo.setRet_code(jsonObject.optInt("ret_code"));
            gardenInfo.setRet_msg(jsonObject.optString("ret_msg"));
            JSONObject res = jsonObject.optJSONObject("result");
            if(res!=null){
                gardenInfo.setGarden_id(res.optString("garden_id"));
                gardenInfo.setName(res.optString("name"));
                gardenInfo.setAddress(res.optString("address"));
                gardenInfo.setCity(res.optString("city"));
                gardenInfo.setLegal_body(res.optString("legal_body"));
                gardenInfo.setStatus(res.optString("status"));
                gardenInfo.setTheory_id(res.optString("theory_id"));
                gardenInfo.setOperator(res.optString("operator"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gardenInfo;
    }
}
