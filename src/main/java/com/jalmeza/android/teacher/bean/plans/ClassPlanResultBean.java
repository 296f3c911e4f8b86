/*
 * Parses the class plan response envelope. From "result" it builds a ClassPlanDataBean for "data"
 * and a StatisticsBean for "statistics". It also uses fastjson to build two lists of
 * ClassPlansChoosedBean, one for children and one for categories. Each part is optional: a missing
 * key leaves its field null.
 */
package com.jalmeza.android.teacher.bean.plans;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassPlanResultBean extends Entity {

    private ClassPlanDataBean data;
    private StatisticsBean statistics;
    private List<ClassPlansChoosedBean> persona_child_list;
    private List<ClassPlansChoosedBean> persona_category_list;

    public List<ClassPlansChoosedBean> getPersona_child_list() {
        return persona_child_list;
    }

    public void setPersona_child_list(List<ClassPlansChoosedBean> persona_child_list) {
        this.persona_child_list = persona_child_list;
    }

    public List<ClassPlansChoosedBean> getPersona_category_list() {
        return persona_category_list;
    }

    public void setPersona_category_list(List<ClassPlansChoosedBean> persona_category_list) {
        this.persona_category_list = persona_category_list;
    }

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    public ClassPlanDataBean getData() {
        return data;
    }

    public void setData(ClassPlanDataBean data) {
        this.data = data;
    }

    /**
     * Never returns null: any failure is caught, and the bean keeps whatever was set before it.
     * Only ret_code is copied from the envelope; ret_msg is not read.
     */
    public static ClassPlanResultBean parseBean(String json) {
        ClassPlanResultBean bean = new ClassPlanResultBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            bean.setRet_code(jsonObject.optInt("ret_code"));
            JSONObject resultObject = jsonObject.optJSONObject("result");
            if (resultObject != null) {
                JSONObject data = resultObject.optJSONObject("data");
                JSONObject statistics = resultObject.optJSONObject("statistics");
                // optJSONArray only tests that the key holds an array; the list itself is parsed
                // from the string form further down.
                JSONArray child_list = resultObject.optJSONArray("persona_child_list");
                JSONArray persona_category_list = resultObject.optJSONArray("persona_category_list");
                if (data != null) {
                    // Order matters here: ClassPlanDataBean.parseResult throws when any of its
                    // four arrays is missing. The generic catch then skips statistics and both
                    // lists, leaving them null even when they are present.
                    bean.setData(new ClassPlanDataBean().parseResult(data));
                }
                if (statistics != null) {
                    bean.setStatistics(new StatisticsBean().parseResult(statistics));
                }
                if(child_list != null){
                    // fastjson maps each entry's keys, e.g. child_id, nickname and english_name,
                    // to ClassPlansChoosedBean setters.
                    List<ClassPlansChoosedBean> childInfos = JSON.parseArray(resultObject.optString("persona_child_list"),ClassPlansChoosedBean.class);
                    bean.setPersona_child_list(childInfos);
                }
                if(persona_category_list != null){
                    List<ClassPlansChoosedBean> category_list = JSON.parseArray(resultObject.optString("persona_category_list"),ClassPlansChoosedBean.class);
                    bean.setPersona_category_list(category_list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }
}
