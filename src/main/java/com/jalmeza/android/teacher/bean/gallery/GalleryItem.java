/*
 * Parses a JSON object that has a "time" string and a "data" array into a new GalleryItem. Each
 * array element is parsed by GalleryItemBean, and null input is handed to the Entity base
 * implementation.
 */
package com.jalmeza.android.teacher.bean.gallery;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryItem extends Entity {
    @Override
    public Entity parseResult(JSONObject jsonObject) throws Exception {
        if (jsonObject==null){
            return super.parseResult(jsonObject);
        }
        String time = jsonObject.optString("time");
        GalleryItem item=new GalleryItem();
        item.setTime(time);
        JSONArray data = jsonObject.optJSONArray("data");
        // A missing or empty "data" array gives an empty list rather than null.
        List<GalleryItemBean> items=new ArrayList<>();
        if (data!=null&&data.length()>0){
            for (int i=0;i<data.length();i++){
                GalleryItemBean bean = new GalleryItemBean();
                // getJSONObject throws if an element is not an object, which ends the whole parse.
                // The cast relies on GalleryItemBean.parseResult returning a GalleryItemBean.
                GalleryItemBean parseResult = (GalleryItemBean) bean.parseResult(data.getJSONObject(i));
                items.add(parseResult);
            }
        }
        item.setData(items);
        return item;
    }

    @Override
    public String toString() {
        return "GalleryItem{" +
                "time='" + time + '\'' +
                ", data=" + data +
                '}';
    }

    private List<GalleryItemBean> data;
    private String time;

    public List<GalleryItemBean> getData() {
        return data;
    }

    public void setData(List<GalleryItemBean> data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
