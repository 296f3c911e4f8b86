/*
 * Parses the theory response: ret_code and ret_msg go to the inherited Entity fields, and the
 * "result" array becomes the top-level CategoryBean list through CategoryBean.parseCategoryBean.
 */
package com.jalmeza.android.teacher.bean.observer;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheoryBean extends Entity {

    private List<CategoryBean> children;

    public List<CategoryBean> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryBean> children) {
        this.children = children;
    }

    /**
     * Returns a bean even for malformed JSON, with the fields left unset after the point of
     * failure; a missing or non-array "result" leaves children null.
     */
    public static TheoryBean parseTheory(String json) {
        TheoryBean theoryBean = null;
        try {
            theoryBean = new TheoryBean();
            JSONObject jsonObject = new JSONObject(json);
            theoryBean.setRet_code(jsonObject.optInt("ret_code"));
            theoryBean.setRet_msg(jsonObject.optString("ret_msg"));
            JSONArray categoryArray = jsonObject.optJSONArray("result");
            if (categoryArray != null) {
                List<CategoryBean> category = CategoryBean.parseCategoryBean(categoryArray);
                if (category != null) {
                    theoryBean.setChildren(category);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theoryBean;

    }

}
