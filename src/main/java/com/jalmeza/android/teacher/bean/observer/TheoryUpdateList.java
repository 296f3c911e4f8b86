/*
 * Turns an update-check response into a list of TheoryUpdateBean. The envelope is read with
 * org.json, and the "result" array is re-serialized and handed to fastjson, which fills each bean
 * through its setters by key name.
 */
package com.jalmeza.android.teacher.bean.observer;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheoryUpdateList extends Entity {
    private List<TheoryUpdateBean> theoryUpdateBeans;

    public List<TheoryUpdateBean> getTheoryUpdateBeans() {
        return theoryUpdateBeans;
    }

    public void setTheoryUpdateBeans(List<TheoryUpdateBean> theoryUpdateBeans) {
        this.theoryUpdateBeans = theoryUpdateBeans;
    }

    /**
     *  {
     "ret_code": 0,
     "ret_msg": "success",
     "result": [
        {
        "lesson_plan_id": "12",
        "theory_id": "2",
        "update_time": "1496836058"
        },
         {
             "lesson_plan_id": "13",
             "theory_id": "3",
             "update_time": "1496836045"
         }
     ]
     }
     */
    public static List<TheoryUpdateBean> parseTheoryUpdateBean(String json) {
        List<TheoryUpdateBean> theoryUpdateBeans = null;
        try {
            // A null input returns null rather than an empty list, so callers have to check for
            // null.
            if (json == null) {
                return theoryUpdateBeans;
            }

            TheoryUpdateList updateList = new TheoryUpdateList();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = null;
            // ret_code and ret_msg are read with getInt and getString, which throw when absent.
            // That throw comes before the list is assigned, so the method then returns null even
            // when "result" is present. A missing "result" also returns null.
            jsonArray = jsonObject.optJSONArray("result");
                //根目录下的code错误码和错误信息
            updateList.setRet_code(jsonObject.getInt("ret_code"));

            updateList.setRet_msg(jsonObject.getString("ret_msg"));
            if (jsonArray != null) {
                theoryUpdateBeans = JSON.parseArray(jsonArray.toString(), TheoryUpdateBean.class);
                updateList.setTheoryUpdateBeans(theoryUpdateBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return theoryUpdateBeans;
    }
}
