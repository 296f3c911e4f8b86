/*
 * Parses a response string into a return code, a message and a list of CategoryItem. Each item is
 * built by CategoryItem.parseCategoryItem from one element of the result array.
 */
package com.jalmeza.android.teacher.bean.discover;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItemList extends Entity {
    /**
     * The overrides below keep ret_code and ret_msg in this class's own fields, so calls through
     * the Entity methods read and write these.
     */
    private int ret_code;
    private String ret_msg;

    @Override
    public int getRet_code() {
        return ret_code;
    }

    @Override
    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    @Override
    public String getRet_msg() {
        return ret_msg;
    }

    @Override
    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public List<CategoryItem> getResult() {
        return result;
    }

    public void setResult(List<CategoryItem> result) {
        this.result = result;
    }

    List<CategoryItem> result = new ArrayList<>();

    public static CategoryItemList parseCategoryItemList(String json) {
        CategoryItemList categoryItemList = new CategoryItemList();
        JSONObject jsonObject = null;
        try {
            // A malformed string throws here. The catch prints it, and the object keeps its
            // initial empty list and code 0.
            jsonObject = new JSONObject(json);
            categoryItemList.setRet_code(jsonObject.optInt("ret_code"));
            categoryItemList.setRet_msg(jsonObject.optString("ret_msg"));
            // A fresh list is set even when result is missing, so a successful parse always leaves
            // a non-null list, empty when there is no array.
            List<CategoryItem> result = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    CategoryItem categoryItem = CategoryItem.parseCategoryItem(jsonArray.optJSONObject(i));
                    result.add(categoryItem);
                }
            }
            categoryItemList.setResult(result);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categoryItemList;
    }
}
