/*
 * Turns a JSON response string into a HomeSuggestList. ret_code and ret_msg go to the inherited
 * Entity fields, and each element of the "result" array becomes a SuggestItem through
 * SuggestItem.parseSuggestItem.
 */
package com.jalmeza.android.teacher.bean.status;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSuggestList extends Entity {
    private List<SuggestItem> reportItems=new ArrayList<>();

    public List<SuggestItem> getReportItems() {
        return reportItems;
    }

    public void setReportItems(List<SuggestItem> reportItems) {
        this.reportItems = reportItems;
    }

    public static HomeSuggestList parseHomeSuggestList(String json) {
        HomeSuggestList homeSuggestList=new HomeSuggestList();
        try {
            JSONObject jsonObject=new JSONObject(json);
            homeSuggestList.setRet_code(jsonObject.optInt("ret_code"));
            homeSuggestList.setRet_msg(jsonObject.optString("ret_msg"));
            JSONArray jsonArray= jsonObject.optJSONArray("result");
            // A missing or empty "result" array leaves reportItems as the empty list set at
            // construction, so callers get an empty list, not null.
            if (jsonArray!=null&&jsonArray.length()>0){
                List<SuggestItem> suggestList=new ArrayList<SuggestItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    SuggestItem suggestItem=SuggestItem.parseSuggestItem(jsonArray.optJSONObject(i));
                    suggestList.add(suggestItem);
                }
                homeSuggestList.setReportItems(suggestList);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the method still returns the object, with whatever
            // fields were set before the exception.
            e.printStackTrace();
        }
        return homeSuggestList;
    }
}
