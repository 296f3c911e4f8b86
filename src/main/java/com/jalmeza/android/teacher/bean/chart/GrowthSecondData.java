package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthSecondData extends Entity {
    private ImproveTop improveTop = new ImproveTop();
    private List<Improve> improvedList = new ArrayList<>();
    private List<Improve> improvingList = new ArrayList<>();
    private List<Improve> todoList = new ArrayList<>();

    public ImproveTop getImproveTop() {
        return improveTop;
    }

    public void setImproveTop(ImproveTop improveTop) {
        this.improveTop = improveTop;
    }

    public List<Improve> getImprovedList() {
        return improvedList;
    }

    public void setImprovedList(List<Improve> improvedList) {
        this.improvedList = improvedList;
    }

    public List<Improve> getImprovingList() {
        return improvingList;
    }

    public void setImprovingList(List<Improve> improvingList) {
        this.improvingList = improvingList;
    }

    public List<Improve> getTodoList() {
        return todoList;
    }

    public void setTodoList(List<Improve> todoList) {
        this.todoList = todoList;
    }

    /**
     * Each list keeps its JSON array order; the categories are not sorted or merged with one
     * another.
     */
    public static GrowthSecondData parseGrowthSecondData(String json) {
        GrowthSecondData secondData = new GrowthSecondData();

        try {
            JSONObject jsonObject = new JSONObject(json);
            secondData.setRet_code(jsonObject.optInt("ret_code"));
            secondData.setRet_msg(jsonObject.optString("ret_msg"));

            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                JSONObject topObject = result.optJSONObject("top");
                if (topObject != null) {
                    // Replaces the default top only when result.top is a JSON object.
                    secondData.setImproveTop(ImproveTop.parseImproveTop(topObject));
                }

                JSONObject catObject = result.optJSONObject("categories");
                if (catObject != null) {
                    JSONArray impArr = catObject.optJSONArray("improved");
                    // A missing or empty array keeps the default list. For example, an empty
                    // improved array leaves improvedList as the initial empty list rather than a
                    // new one.
                    if (impArr != null && impArr.length() > 0) {
                        List<Improve> improvedList = new ArrayList<>();
                        for (int i = 0; i < impArr.length(); i++) {
                            improvedList.add(Improve.parseImprove(impArr.optJSONObject(i)));
                        }
                        secondData.setImprovedList(improvedList);
                    }


                    // impArr is reused for each category, but every block builds a fresh list.
                    impArr = catObject.optJSONArray("improving");
                    if (impArr != null && impArr.length() > 0) {
                        List<Improve> improvingList = new ArrayList<>();
                        for (int i = 0; i < impArr.length(); i++) {
                            improvingList.add(Improve.parseImprove(impArr.optJSONObject(i)));
                        }
                        secondData.setImprovingList(improvingList);
                    }


                    impArr = catObject.optJSONArray("todo");
                    if (impArr != null && impArr.length() > 0) {
                        List<Improve> todoList = new ArrayList<>();
                        for (int i = 0; i < impArr.length(); i++) {
                            todoList.add(Improve.parseImprove(impArr.optJSONObject(i)));
                        }
                        secondData.setTodoList(todoList);
                    }
                }

            }


        } catch (JSONException e) {
            // Only new JSONObject(json) can raise this, since the opt getters fall back instead of
            // throwing, so a caught failure returns an object holding only defaults.
            e.printStackTrace();
        }


        return secondData;
    }


}
