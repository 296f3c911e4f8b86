/*
 * Parses a response whose result is an array of critical-period records into a list of Critical
 * objects. parseCriticalList reads ret_code and ret_msg, then passes each array element to
 * Critical.parseCritical, which copies every field as a string with optString. The list is
 * assigned only when result is a non-empty array.
 */
package com.jalmeza.android.teacher.bean.student;

import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriticalList extends Entity {
	/**
	 * Has no initial value, so getCriticals returns null, not an empty list, when result is
	 * missing or empty, or when the input is not valid JSON.
	 */
	private ArrayList<Critical> criticals;

	public ArrayList<Critical> getCriticals() {
		return criticals;
	}

	public void setCriticals(ArrayList<Critical> criticals) {
		this.criticals = criticals;
	}

	public static CriticalList parseCriticalList(String jsonContent) {
		CriticalList criticalList = new CriticalList();
		try {
			// Malformed input throws here and is caught below, which leaves ret_code and ret_msg
			// unset and criticals null.
			JSONObject jsonObject = new JSONObject(jsonContent);
			criticalList.setRet_code(jsonObject.optInt("ret_code"));
			criticalList.setRet_msg(jsonObject.optString("ret_msg"));
			JSONArray jsonArray = jsonObject.optJSONArray("result");
			if (jsonArray != null && jsonArray.length() > 0) {
				ArrayList<Critical> criticals = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Elements keep the array's order, and every element is added with none
					// filtered out. optJSONObject returns null for an element that is not an
					// object, and parseCritical needs a non-null argument.
					criticals.add(Critical.parseCritical(jsonArray.optJSONObject(i)));
				}
				criticalList.setCriticals(criticals);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return criticalList;
	}

	/** 关键期类 */
	public static class Critical extends Base {
		private String age_bracket;
		private String category_name;
		private String critical_period_id;//key
		private String name;//名称
		private String category_id;
		private String age_bracket_id;
		/**
		 * Filled from miss_expression; like the other fields, it holds an empty string, not null,
		 * after parsing when the key is absent.
		 */
		private String miss_expression;
		private String entered_expression;//进入表达
		private String proposal;//给你家长提的建议
		private String add_time;//添加时间

		public String getAge_bracket() {
			return age_bracket;
		}

		public void setAge_bracket(String age_bracket) {
			this.age_bracket = age_bracket;
		}

		public String getCategory_name() {
			return category_name;
		}

		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}

		public String getCritical_period_id() {
			return critical_period_id;
		}

		public void setCritical_period_id(String critical_period_id) {
			this.critical_period_id = critical_period_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCategory_id() {
			return category_id;
		}

		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}

		public String getAge_bracket_id() {
			return age_bracket_id;
		}

		public void setAge_bracket_id(String age_bracket_id) {
			this.age_bracket_id = age_bracket_id;
		}

		public String getMiss_expression() {
			return miss_expression;
		}

		public void setMiss_expression(String miss_expression) {
			this.miss_expression = miss_expression;
		}

		public String getEntered_expression() {
			return entered_expression;
		}

		public void setEntered_expression(String entered_expression) {
			this.entered_expression = entered_expression;
		}

		public String getProposal() {
			return proposal;
		}

		public void setProposal(String proposal) {
			this.proposal = proposal;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		/**
		 * Copies ten keys into the fields of the same names; absent keys become empty strings via
		 * optString, so missing data raises no exception. add_time stays a string here rather than
		 * a number.
		 */
		public static Critical parseCritical(JSONObject jsonObject) {
			Critical critical = new Critical();
			critical.setCritical_period_id(jsonObject.optString("critical_period_id"));
			critical.setName(jsonObject.optString("name"));//名称
			critical.setCategory_id(jsonObject.optString("category_id"));
			critical.setAge_bracket_id(jsonObject.optString("age_bracket_id"));
			critical.setMiss_expression(jsonObject.optString("miss_expression"));
			critical.setEntered_expression(jsonObject.optString("entered_expression"));//进入表达
			critical.setProposal(jsonObject.optString("proposal"));//给你家长提的建议
			critical.setCategory_name(jsonObject.optString("category_name"));
			critical.setAge_bracket(jsonObject.optString("age_bracket"));
			critical.setAdd_time(jsonObject.optString("add_time"));//添加时间
			return critical;
		}

	}
}
