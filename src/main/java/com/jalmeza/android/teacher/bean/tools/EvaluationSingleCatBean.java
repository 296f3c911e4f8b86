/*
 * Maps one evaluation category from JSON. Its id, combi text, progress and name are read with
 * org.json opt getters, and its son_list array is handed to fastjson to build SonListEntity
 * children. parseResult fills a new instance rather than the receiver, and the private getSonList
 * helper keeps son_list non-null.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluationSingleCatBean extends Entity {
    private int category_id;
    private String combi;
    private int progress;
    private String name;

    /**
     * Holds the child entries; after parseResult it is an empty list, not null, when the JSON has
     * none.
     */
    private List<SonListEntity> son_list;

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCombi(String combi) {
        this.combi = combi;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "EvaluationCatBean{" +
                "category_id=" + category_id +
                ", combi='" + combi + '\'' +
                ", progress=" + progress +
                ", name='" + name + '\'' +
                ", son_list=" + son_list +
                '}';
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSon_list(List<SonListEntity> son_list) {
        this.son_list = son_list;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCombi() {
        return combi;
    }

    public int getProgress() {
        return progress;
    }

    public String getName() {
        return name;
    }

    public List<SonListEntity> getSon_list() {
        return son_list;
    }

    @Override
    public EvaluationSingleCatBean parseResult(JSONObject obj) throws Exception {
        EvaluationSingleCatBean result = new EvaluationSingleCatBean();
        // Absent or non-numeric keys fall back to the org.json defaults instead of throwing: 0 for
        // optInt and an empty string for optString.
        result.setCategory_id(obj.optInt("category_id"));
        result.setCombi(obj.optString("combi"));
        result.setProgress(obj.optInt("progress"));
        result.setName(obj.optString("name"));
        result.setSon_list(getSonList(obj.optJSONArray("son_list")));

        return result;
    }

    private List<SonListEntity> getSonList(JSONArray son_list) {
        // Null covers both a missing key and a non-array value; both of these, and an empty array,
        // yield a new ArrayList.
        if (son_list != null && son_list.length() > 0) {
            return JSON.parseArray(son_list.toString(), SonListEntity.class);
        } else {
            return new ArrayList<>();
        }
    }
}
