/*
 * Builds a list of learning-plan items for children from a JSON response. parseScheduleItemList
 * checks that ret_code is 200, then maps each element of result to a ScheduleItem. It copies
 * lesson fields from the element itself and child fields from its nested child_info object. The
 * method returns a plain list, so callers get no ret_code or ret_msg, and both failures and
 * non-200 responses give an empty list.
 */
package com.jalmeza.android.teacher.bean.student;

import android.text.TextUtils;

import com.jalmeza.android.teacher.bean.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：学习计划的item实体类
 */
public class ScheduleItem extends Base {
	private String lesson_plan_id;        // 教案ID
	private String category_id;           // 分类ID 关联教案
	private String title;                 // 课程标题
	private String target;                // 课程标准
	/**
	 * Kept as the raw string from JSON; it is not converted to a boolean here.
	 */
	private String has_observation;       // 是否有观察表
	private String is_optional;           // 是否可选
	private String age_bracket;           // 年龄列表
	private String grade_name;            // 年级名字
	/**
	 * Integer counts read with optInt, so missing keys give 0.
	 */
	private int standard_num;             // 标准个数
	private int observation_num;          // 观察表个数
	private String is_show;               // 是否主页显示

	/**
	 * The child fields below come from child_info and stay null when that object is absent.
	 */
	private String child_id;              // 小孩id
	private String name;                  // 小孩名字
	private String english_name;          // 小孩英文名字
	private String nickname;              // 小孩昵称
	private String head;                  // 小孩的头像字段
	private String class_id;              // 班级id

	/**
	 * Read with optLong, so a missing add_time becomes 0.
	 */
	private long add_time;// 添加时间
	private String recommend_source;// 推荐来源
	/**
	 * Read with an explicit default of 0 when is_interest is missing.
	 */
	private int is_interest;//是否感兴趣，默认0

	public int getIs_interest() {
		return is_interest;
	}

	public void setIs_interest(int is_interest) {
		this.is_interest = is_interest;
	}

	public long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public String getRecommend_source() {
		return recommend_source;
	}

	public void setRecommend_source(String recommend_source) {
		this.recommend_source = recommend_source;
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

	public String getEnglish_name() {
		return english_name;
	}

	public void setEnglish_name(String english_name) {
		this.english_name = english_name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getLesson_plan_id() {
		return lesson_plan_id;
	}

	public void setLesson_plan_id(String lesson_plan_id) {
		this.lesson_plan_id = lesson_plan_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getHas_observation() {
		return has_observation;
	}

	public void setHas_observation(String has_observation) {
		this.has_observation = has_observation;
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

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public int getStandard_num() {
		return standard_num;
	}

	public void setStandard_num(int standard_num) {
		this.standard_num = standard_num;
	}

	public int getObservation_num() {
		return observation_num;
	}

	public void setObservation_num(int observation_num) {
		this.observation_num = observation_num;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public static List<ScheduleItem> parseScheduleItemList(String jsonContent) {
		// Created before parsing, so an empty list, not null, is returned when a JSONException is
		// caught.
		List<ScheduleItem> scheduleItems = new ArrayList<>();
		try {
			// Invalid JSON throws here; the exception is caught and logged, and the empty list is
			// returned.
			JSONObject jsonObject = new JSONObject(jsonContent);
			// optString renders a numeric ret_code as text, so both 200 and "200" pass; any other
			// code, or a missing one, skips the result and returns an empty list.
			if (TextUtils.equals(jsonObject.optString("ret_code"), "200")) {
				JSONArray array = jsonObject.optJSONArray("result");
				if (array != null && array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						// Each element is read as an object; the loop keeps array order and adds
						// every element.
						JSONObject object = array.optJSONObject(i);
						ScheduleItem scheduleLesson = new ScheduleItem();
						scheduleLesson.setLesson_plan_id(object.optString("lesson_plan_id"));  // 教案ID
						scheduleLesson.setCategory_id(object.optString("category_id"));        // 分类ID 关联教案
						scheduleLesson.setTitle(object.optString("title"));                    // 课程标题
						scheduleLesson.setTarget(object.optString("target"));                  // 课程标准
						scheduleLesson.setHas_observation(object.optString("has_observation")); // 是否有观察表
						scheduleLesson.setIs_optional(object.optString("is_optional"));        // 是否可选
						scheduleLesson.setAge_bracket(object.optString("age_bracket"));        // 年龄列表
						scheduleLesson.setGrade_name(object.optString("grade_name"));          // 年级名称
						scheduleLesson.setStandard_num(object.optInt("standard_num"));         // 标准个数
						scheduleLesson.setObservation_num(object.optInt("observation_num"));   // 观察表个数
						scheduleLesson.setIs_show(object.optString("is_show"));                // 是否主页显示
						scheduleLesson.setRecommend_source(object.optString("recommend_source")); // 推荐来源
						scheduleLesson.setAdd_time(object.optLong("add_time"));//添加时间
						// A default of 0 is the same value optInt gives without one, so the
						// explicit argument changes nothing.
						scheduleLesson.setIs_interest(object.optInt("is_interest", 0));//默认0

						// When child_info is absent or not an object, child_id, name,
						// english_name, nickname, head and class_id stay null while the lesson
						// fields are still set.
						JSONObject childObject = object.optJSONObject("child_info");
						if (childObject != null) {
							scheduleLesson.setChild_id(childObject.optString("child_id"));
							scheduleLesson.setName(childObject.optString("name"));
							scheduleLesson.setEnglish_name(childObject.optString("english_name"));
							scheduleLesson.setNickname(childObject.optString("nickname"));
							scheduleLesson.setHead(childObject.optString("head"));
							scheduleLesson.setClass_id(childObject.optString("class_id"));
						}
						// Added whether or not child_info was present.
						scheduleItems.add(scheduleLesson);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scheduleItems;
	}
}
