/*
 * Parses a configuration reply into a version number and a list of ConfigTheory entries, one for
 * each element of result.theory, each built by ConfigTheory.parseConfigTheory.
 */
package com.jalmeza.android.teacher.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config extends Entity{
    private int version;
    /**
     * Starts as an empty list so parseConfig can append without a null check; setTheory replaces
     * it wholesale.
     */
    private ArrayList<ConfigTheory> theory=new ArrayList<>();

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<ConfigTheory> getTheory() {
        return theory;
    }

    public void setTheory(ArrayList<ConfigTheory> theory) {
        this.theory = theory;
    }

    /**
     * Returns a non-null Config even on malformed text, because the object is created before
     * parsing and a JSONException only leaves it with whatever was already set. Entries are
     * appended in array order, and a missing result leaves version 0 and the list empty.
     */
    public static Config parseConfig(String json){
        Config config=null;
        try {
            config=new Config();
            JSONObject jsonObject=new JSONObject(json);
            config.setRet_code(jsonObject.optInt("ret_code"));
            config.setRet_msg(jsonObject.optString("ret_msg"));
            if(jsonObject.optJSONObject("result")!=null){
                JSONObject result = jsonObject.optJSONObject("result");
                config.setVersion(result.optInt("version"));
                JSONArray array=result.optJSONArray("theory");
                if(array!=null&&array.length()>0){
                    for(int i=0;i<array.length();i++){
                        ConfigTheory theory=ConfigTheory.parseConfigTheory(array.optJSONObject(i));
                        config.getTheory().add(theory);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
