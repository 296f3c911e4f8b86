/*
 * Holds a short lesson suggestion with its lesson plan id, title, optional flag and age bracket,
 * all as strings.
 */
package com.jalmeza.android.teacher.bean.student;

import com.jalmeza.android.teacher.bean.Base;

import org.json.JSONObject;

public class ScheduleSuggestItem extends Base{
	private String lesson_plan_id;//教案ID
	private String title;//课程标题
	private String is_optional;//是否为可选项
	private String age_bracket;//年龄群
	public String getLesson_plan_id() {
		return lesson_plan_id;
	}
	public void setLesson_plan_id(String lesson_plan_id) {
		this.lesson_plan_id = lesson_plan_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIs_optional() {
		return is_optional;
	}
	public void setIs_optional(String is_optional) {
		this.is_optional = is_optional;
	}
	public String getAge_bracket() {
		return age_bracket;
	}
	public void setAge_bracket(String age_bracket) {
		this.age_bracket = age_bracket;
	}

	/**
	 * Copies four keys of the same names from a non-null object; missing keys become empty strings
	 * through optString, so absent data never throws. Unlike the list parsers in this package, it
	 * reads no ret_code and expects the item object itself.
	 */
	public static ScheduleSuggestItem parseScheduleSuggestItem(JSONObject jsonObject) {
		ScheduleSuggestItem scheduleSuggestItem = new ScheduleSuggestItem();
		scheduleSuggestItem.setLesson_plan_id(jsonObject.optString("lesson_plan_id"));
		scheduleSuggestItem.setTitle(jsonObject.optString("title"));
		scheduleSuggestItem.setIs_optional(jsonObject.optString("is_optional"));
		scheduleSuggestItem.setAge_bracket(jsonObject.optString("age_bracket"));
		return scheduleSuggestItem;
	}

}
