/*
 * Parses a response string into statistics plus two lists of ClassPlansChoosedBean, read from
 * "persona_category_list" and "persona_child_list" under "result". Only a ret_code of 200 yields a
 * populated bean; any other code makes parseBean return null, so callers must check for null
 * before use.
 */
package com.jalmeza.android.teacher.bean.tasklist;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.plans.ClassPlansChoosedBean;
import com.jalmeza.android.teacher.bean.plans.StatisticsBean;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayedOptionBean extends Entity {
	private StatisticsBean statistics;
	private List<ClassPlansChoosedBean> persona_child_list;
	private List<ClassPlansChoosedBean> persona_category_list;
	
	
	public StatisticsBean getStatistics() {
		return statistics;
	}

	public void setStatistics(StatisticsBean statistics) {
		this.statistics = statistics;
	}

	public List<ClassPlansChoosedBean> getPersona_child_list() {
		return persona_child_list;
	}

	public void setPersona_child_list(List<ClassPlansChoosedBean> persona_child_list) {
		this.persona_child_list = persona_child_list;
	}

	public List<ClassPlansChoosedBean> getPersona_category_list() {
		return persona_category_list;
	}

	public void setPersona_category_list(
			List<ClassPlansChoosedBean> persona_category_list) {
		this.persona_category_list = persona_category_list;
	}

	public static DelayedOptionBean parseBean(String result) {
		DelayedOptionBean entity = new DelayedOptionBean();
		try {
			JSONObject jsonObject = new JSONObject(result);
			entity.setRet_code(jsonObject.optInt("ret_code"));
			if (entity.getRet_code()==200) {
				JSONObject res = jsonObject.optJSONObject("result");
				if (res!=null) {
					
					entity.setStatistics(JSONUtil.parseObject(res.optString("statistics"), StatisticsBean.class));
					// Unlike optString, getString throws JSONException when the key is absent; the
					// catch below prints it and the bean is returned holding only the fields set
					// before the failing call.
					entity.setPersona_category_list(JSON.parseArray(res.getString("persona_category_list"), ClassPlansChoosedBean.class));
					entity.setPersona_child_list(JSON.parseArray(res.getString("persona_child_list"), ClassPlansChoosedBean.class));
					
				}
			}else {
				// Any non-200 code discards the bean, including 0, which optInt returns when
				// "ret_code" is missing.
				entity=null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	
}
