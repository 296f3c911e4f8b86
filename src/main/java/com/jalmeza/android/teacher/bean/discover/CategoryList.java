/*
 * Parses a response string into a return code, a message and a CategoryResult built by
 * CategoryResult.parseCategoryResult.
 */
package com.jalmeza.android.teacher.bean.discover;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryList extends Entity {
    private CategoryResult result;

    public CategoryResult getResult() {
        return result;
    }

    public void setResult(CategoryResult result) {
        this.result = result;
    }

    public static CategoryList parseCategoryList(String json) {
        CategoryList categoryList = null;
        JSONObject jsonObject;
        try {
            // Created before parsing, so a malformed string still yields an instance with a
            // default code and message, not null.
            categoryList = new CategoryList();
            jsonObject = new JSONObject(json);
            categoryList.setRet_code(jsonObject.optInt("ret_code"));
            categoryList.setRet_msg(jsonObject.optString("ret_msg"));
            // Unlike CategoryDetailList, no empty default is stored here, so getResult is null
            // when result is missing or not an object.
            if (jsonObject.optJSONObject("result") != null) {
                CategoryResult categoryResult = CategoryResult.parseCategoryResult(jsonObject.optJSONObject("result"));
                categoryList.setResult(categoryResult);
            }
            return categoryList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryList;
    }
}
