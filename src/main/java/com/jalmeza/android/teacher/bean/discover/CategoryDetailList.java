/*
 * Parses a response string into a return code, a message and a CategoryDetailResult.
 */
package com.jalmeza.android.teacher.bean.discover;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDetailList extends Entity {
    private CategoryDetailResult result;

    public CategoryDetailResult getResult() {
        return result;
    }

    public void setResult(CategoryDetailResult result) {
        this.result = result;
    }

    public static CategoryDetailList parseCategoryDetailList(String json) {
        CategoryDetailList categoryDetailList = new CategoryDetailList();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            categoryDetailList.setRet_code(jsonObject.optInt("ret_code"));
            categoryDetailList.setRet_msg(jsonObject.optString("ret_msg"));
            // When result is missing or not an object, an empty CategoryDetailResult is stored, so
            // getResult is non-null after any successful parse. After a malformed string, result
            // stays null.
            if (jsonObject.optJSONObject("result") != null) {
                categoryDetailList.setResult(CategoryDetailResult.parseCategoryDetailResult(jsonObject.optJSONObject("result")));
            } else {
                categoryDetailList.setResult(new CategoryDetailResult());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categoryDetailList;
    }
}
