/*
 * Holds one learning-plan suggestion read from JSON plus two pieces of list state.
 * parseSuggestItem copies each flat field with org.json opt getters, so missing keys become empty
 * strings or 0 rather than errors. It hands the nested lesson_plan object to
 * LessonPlan.parseLessonPlan. isChoosed and itemPosition are never read from JSON; callers set
 * them through their setters, and toString reports them alongside the parsed fields.
 */
package com.jalmeza.android.teacher.bean.status;

import com.jalmeza.android.teacher.bean.Base;

import org.json.JSONObject;

/**
 * 类描述：学习计划建议数据
 */
public class SuggestItem extends Base {
	private String teach_plan_id;// 学习计划ID
	private String lesson_plan_id;// 教案ID
	private String execute_time;// 执行时间
	private String explain;// 发布说明
	private String teacher_id;// 教师ID
	private String child_id;// 小孩ID
	private LessonPlan lesson_plan;// 教案数据
	private String is_show;//是否显示在首页
	private String recommend_source;// 来源
	private long add_time;// 添加时间
	/**
	 * Read with a default of 0, so a response without is_interest gives 0.
	 */
	private int is_interest;//感兴趣或不感兴趣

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

	public String getTeach_plan_id() {
		return teach_plan_id;
	}

	public void setTeach_plan_id(String teach_plan_id) {
		this.teach_plan_id = teach_plan_id;
	}

	public String getLesson_plan_id() {
		return lesson_plan_id;
	}

	public void setLesson_plan_id(String lesson_plan_id) {
		this.lesson_plan_id = lesson_plan_id;
	}

	public String getExecute_time() {
		return execute_time;
	}

	public void setExecute_time(String execute_time) {
		this.execute_time = execute_time;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getChild_id() {
		return child_id;
	}

	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}

	public LessonPlan getLesson_plan() {
		return lesson_plan;
	}

	public void setLesson_plan(LessonPlan lesson_plan) {
		this.lesson_plan = lesson_plan;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	/**
	 * Expects a non-null object; absent keys throw nothing because every read uses an opt getter.
	 */
	public static SuggestItem parseSuggestItem(JSONObject jsonObject) {
		SuggestItem suggestItem = new SuggestItem();
		suggestItem.setTeach_plan_id(jsonObject.optString("teach_plan_id"));
		suggestItem.setLesson_plan_id(jsonObject.optString("lesson_plan_id"));
		suggestItem.setExecute_time(jsonObject.optString("execute_time"));
		suggestItem.setExplain(jsonObject.optString("explain"));
		suggestItem.setTeacher_id(jsonObject.optString("teacher_id"));
		suggestItem.setChild_id(jsonObject.optString("child_id"));
		suggestItem.setIs_show(jsonObject.optString("is_show"));
		suggestItem.setRecommend_source(jsonObject.optString("recommend_source"));  // 来源
		// add_time is a number here, unlike the string add_time in CriticalList.Critical; optLong
		// gives 0 when the key is missing.
		suggestItem.setAdd_time(jsonObject.optLong("add_time"));
		suggestItem.setIs_interest(jsonObject.optInt("is_interest", 0));
		JSONObject lessonJSONObject = jsonObject.optJSONObject("lesson_plan");
		// lesson_plan stays null when the key is absent or not an object, so callers of
		// getLesson_plan must check for null.
		if (lessonJSONObject != null) {
			suggestItem.setLesson_plan(LessonPlan.parseLessonPlan(lessonJSONObject));
		}
		return suggestItem;
	}

	/**
	 * Selection flag kept only in memory; it starts false and parseSuggestItem leaves it
	 * untouched.
	 */
	private boolean isChoosed;

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean choosed) {
		isChoosed = choosed;
	}

	@Override
	public String toString() {
		// Prints the in-memory fields isChoosed and itemPosition together with the parsed ones,
		// and renders lesson_plan through its own toString.
		return "SuggestItem{" +
				"teach_plan_id='" + teach_plan_id + '\'' +
				", lesson_plan_id='" + lesson_plan_id + '\'' +
				", execute_time='" + execute_time + '\'' +
				", explain='" + explain + '\'' +
				", teacher_id='" + teacher_id + '\'' +
				", child_id='" + child_id + '\'' +
				", lesson_plan=" + lesson_plan +
				", is_show='" + is_show + '\'' +
				", recommend_source='" + recommend_source + '\'' +
				", add_time=" + add_time +
				", is_interest=" + is_interest +
				", isChoosed=" + isChoosed +
				", itemPosition=" + itemPosition +
				'}';
	}

	/**
	 * Position set by callers through setItemPosition; it defaults to 0 and is not part of the
	 * JSON.
	 */
	private int itemPosition;//列表中的位置

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	public int getItemPosition() {
		return itemPosition;
	}
}
