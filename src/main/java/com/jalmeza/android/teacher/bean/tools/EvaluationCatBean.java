/*
 * Holds one first-level evaluation category, with its progress value and its child entries, and
 * builds itself from a JSON object. parseResult reads the scalar fields with optInt and optString,
 * so missing ones become 0 or an empty string. It then turns the son_list array into SonListEntity
 * objects through fastjson.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教师评价一级列表的bean
 */
public class EvaluationCatBean extends Entity {
    private int category_id;//二级列表id
    private String combi;//大的id
    private int progress;//进度
    private String name;//二级列表名称
    private List<SonListEntity> son_list;//子数据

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


    /**
     * Builds and returns a new bean instead of filling this one, so the receiver is left
     * unchanged. In the returned bean, son_list is never null.
     */
    @Override
    public EvaluationCatBean parseResult(JSONObject jsonObject) throws Exception {
        EvaluationCatBean bean = new EvaluationCatBean();
        bean.setCategory_id(jsonObject.optInt("category_id"));
        bean.setCombi(jsonObject.optString("combi"));
        bean.setProgress(jsonObject.optInt("progress"));
        bean.setName(jsonObject.optString("name"));
        bean.setSon_list(getSonList(jsonObject.optJSONArray("son_list")));
        return bean;
    }

    /**
     * A missing or empty array gives a new empty list. Otherwise the array is written back to JSON
     * text and handed to fastjson, which maps each element's keys onto a SonListEntity.
     */
    private List<SonListEntity> getSonList(JSONArray son_list) {
        if (son_list == null || son_list.length() <= 0) {
            return new ArrayList<>();
        }
        return JSON.parseArray(son_list.toString(), SonListEntity.class);
    }
}
