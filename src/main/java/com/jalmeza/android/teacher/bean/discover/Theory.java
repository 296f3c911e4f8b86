package com.jalmeza.android.teacher.bean.discover;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.observer.CategoryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A teaching theory (school of method) with the tree of categories under it; the category list is
 * empty when the answer has none.
 */
public class Theory extends Entity {
    private int theory_id;
    private String name;
    private List<CategoryBean> category = new ArrayList<>();

    public int getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(int theory_id) {
        this.theory_id = theory_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    /**
     * Reads a reply whose "result" is an array of theories, each with "theory_id", "name" and its
     * "category" tree. Returns an empty list when ret_code is not 200, "result" is missing or the
     * text is not JSON; never null.
     */
    public static List<Theory> parseTheory(String json) {
        List<Theory> theories = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray("result");
            if (jsonObject.optInt("ret_code") != 200 || array == null) {
                return theories;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                Theory theory = new Theory();
                theory.setTheory_id(object.optInt("theory_id"));
                theory.setName(object.optString("name"));
                JSONArray categoryArray = object.optJSONArray("category");
                if (categoryArray != null) {
                    theory.setCategory(CategoryBean.parseCategoryBean(categoryArray));
                }
                theories.add(theory);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theories;
    }
}
