/*
 * Models the detail of one critical period and builds it from a JSON response string.
 * parseObjectCriticalDetail reads the status code and message from the top level, then four text
 * fields from the result object. It then calls putPeriodChildren on child_list once each for
 * in_period, exceed_period and below_period. Each call adds that group's children to one shared
 * map, which is stored as child_list. ChildItem holds one child's profile and remembers which of
 * those keys it was listed under.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 关键期的详情
 */
public class CriticalDetail extends Entity {
	private String critical_period_id;//关键期id
	private String category_id;//关键期分类id
	private String name;//关键期名称
	private String age_bracket_id;//年龄段id
	private String miss_expression;//缺失表现
	private String entered_expression;//进入表现
	private String proposal;//培养建议
	/**
	 * Keyed by the JSON group name. A key exists only when its array was non-empty, so looking up
	 * an absent group gives null, not an empty list.
	 */
	private Map<String, List<ChildItem>> child_list;//孩子列表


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

	public Map<String, List<ChildItem>> getChild_list() {
		return child_list;
	}

	public void setChild_list(Map<String, List<ChildItem>> child_list) {
		this.child_list = child_list;
	}

	/**
	 * One child's profile, with every field held as a string, age and gender included. The two
	 * constructors fill only subsets of the fields and leave the rest, such as period and
	 * age_text, null.
	 */
	public static class ChildItem extends Base{
		private String child_id;
		private String name;
		private String nickname;
		private String age;
		private String age_text;
		private String gender;
		private String head;
		private String period;

		public String getAge_text() {
			return age_text;
		}

		public void setAge_text(String age_text) {
			this.age_text = age_text;
		}

		public String getPeriod() {
			return period;
		}

		public void setPeriod(String period) {
			this.period = period;
		}

		/**
		 * The parser never sets this field, so it stays null unless a caller sets it.
		 */
		private String addChild;//是否是添加孩子用到的

		public ChildItem() {
		}

		public ChildItem(String child_id, String name, String nickname, String head) {
			this.child_id = child_id;
			this.name = name;
			this.nickname = nickname;
			this.head = head;
		}

		public ChildItem(String child_id, String name, String nickname, String age, String gender, String head) {
			this.child_id = child_id;
			this.name = name;
			this.nickname = nickname;
			this.age = age;
			this.gender = gender;
			this.head = head;
		}

		public String getAddChild() {
			return addChild;
		}

		public void setAddChild(String addChild) {
			this.addChild = addChild;
		}

		public String getChild_id() {
			return child_id;
		}

		public void setChild_id(String child_id) {
			this.child_id = child_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getHead() {
			return head;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public static final String ADDCHILD = "_ADD_CHILD";

	}

	/**
	 * Returns null only when the text is not valid JSON, because the object is created after the
	 * JSONObject. That JSONException is printed and swallowed, not thrown. Missing string fields
	 * become empty strings through optString.
	 */
	public static final CriticalDetail parseObjectCriticalDetail(String json) {
		CriticalDetail criticalDetail = null;
		JSONObject obj = null;
		try {
			obj = new JSONObject(json);
			criticalDetail = new CriticalDetail();
			criticalDetail.setRet_code(obj.optInt("ret_code"));
			criticalDetail.setRet_msg(obj.optString("ret_msg"));
			JSONObject result = obj.optJSONObject("result");
			// Without a result object, the returned detail carries only the status code and
			// message.
			if (result != null) {
				criticalDetail.setMiss_expression(result.optString("miss_expression"));
				criticalDetail.setEntered_expression(result.optString("entered_expression"));
				criticalDetail.setCritical_period_id(result.optString("critical_period_id"));
				criticalDetail.setProposal(result.optString("proposal"));
				JSONObject childList = result.optJSONObject("child_list");
				// If child_list is absent, the map stays null. If child_list is present but all
				// three arrays are missing or empty, the map is empty but not null.
				if (childList != null) {
					Map<String, List<ChildItem>> maps = new HashMap<>();
					String tempName = "in_period";
					putPeriodChildren(childList, maps, tempName);
					tempName = "exceed_period";
					putPeriodChildren(childList, maps, tempName);
					tempName = "below_period";
					putPeriodChildren(childList, maps, tempName);
					criticalDetail.setChild_list(maps);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return criticalDetail;
	}

	/**
	 * Reads the array under tempName and, only if it has at least one element, stores a new list
	 * under that same key. Each element is cast to JSONObject and copied field by field. Example:
	 * two entries under below_period give a two-item list, with both items' period set to
	 * below_period.
	 */
	private static void putPeriodChildren(JSONObject childList, Map<String, List<ChildItem>> maps, String tempName) {
		JSONArray periodList = childList.optJSONArray(tempName);
		if (periodList!=null&&periodList.length() > 0) {
			List<ChildItem> childItems = new ArrayList<>();
			for (int index = 0; index < periodList.length(); index++) {
				JSONObject temp = (JSONObject) periodList.opt(index);
				ChildItem child = new ChildItem();
				child.setChild_id(temp.optString("child_id"));
				child.setName(temp.optString("name"));
				child.setNickname(temp.optString("nickname"));
				child.setAge(temp.optString("age"));
				child.setGender(temp.optString("gender"));
				child.setHead(temp.optString("head"));
				// The item keeps its group key, so code that holds only the item can still tell
				// which group it came from.
				child.setPeriod(tempName);
				child.setAge_text(temp.optString("age_text"));
				childItems.add(child);
			}
			maps.put(tempName, childItems);
		}
	}
}
