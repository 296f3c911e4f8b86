/*
 * Holds a recommended lesson plan with many descriptive, id and timestamp fields kept as strings,
 * plus a list of photo strings. Most fields are touched only by their getters and setters.
 * parseResult fills just four of them, is_optional, age_bracket, title and lesson_plan_id, into a
 * new bean and leaves every other field null. Code that needs the remaining fields has to set them
 * itself.
 */
package com.jalmeza.android.teacher.bean.tasklist;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

import org.json.JSONObject;

public class TaskCardRecommandBean extends Entity{
	/**
	 * All String fields start null; only the four that parseResult reads get a value from it, and
	 * they get "" when their key is missing.
	 */
	private String lesson_plan_id;
	private String theory_id;
	private String title;
	private String target;
	private String realia;
	private String preparation;
	private String process;
	private String advise;
	private String attachment;
	private String condition;
	
	/**
	 * The only non-string field; it stays null unless setProcess_photo is called, since
	 * parseResult reads no photo data.
	 */
	private List<String> process_photo;
	private String teacher_id;
	private String garden_id;
	private String category_id;
	private String teach_method;
	private String age_bracket_id;
	private String class_grade;
	private String is_optional;
	private String course_category_id;
	private String add_time;
	private String update_time;
	private String status;
	private String has_observation;
	private String age_bracket;
	private String has_substitute;
	
	/**
	 * Not read by parseResult; it is set only through setGrade_name.
	 */
	private String grade_name;
	
	
	public String getLesson_plan_id() {
		return lesson_plan_id;
	}
	public void setLesson_plan_id(String lesson_plan_id) {
		this.lesson_plan_id = lesson_plan_id;
	}
	public String getTheory_id() {
		return theory_id;
	}
	public void setTheory_id(String theory_id) {
		this.theory_id = theory_id;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getTeach_method() {
		return teach_method;
	}
	public void setTeach_method(String teach_method) {
		this.teach_method = teach_method;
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
	public String getRealia() {
		return realia;
	}
	public void setRealia(String realia) {
		this.realia = realia;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getAge_bracket_id() {
		return age_bracket_id;
	}
	public void setAge_bracket_id(String age_bracket_id) {
		this.age_bracket_id = age_bracket_id;
	}
	public String getClass_grade() {
		return class_grade;
	}
	public void setClass_grade(String class_grade) {
		this.class_grade = class_grade;
	}
	public String getProcess() {
		return process;
	}
	public void setProcess(String process) {
		this.process = process;
	}
	public String getAdvise() {
		return advise;
	}
	public void setAdvise(String advise) {
		this.advise = advise;
	}
	public String getAttachment() {
		return attachment;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public String getPreparation() {
		return preparation;
	}
	public void setPreparation(String preparation) {
		this.preparation = preparation;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public String getGarden_id() {
		return garden_id;
	}
	public void setGarden_id(String garden_id) {
		this.garden_id = garden_id;
	}
	
	
	
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getHas_observation() {
		return has_observation;
	}
	public void setHas_observation(String has_observation) {
		this.has_observation = has_observation;
	}
	
	public String getCourse_category_id() {
		return course_category_id;
	}
	public void setCourse_category_id(String course_category_id) {
		this.course_category_id = course_category_id;
	}
	public String getHas_substitute() {
		return has_substitute;
	}
	public void setHas_substitute(String has_substitute) {
		this.has_substitute = has_substitute;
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
	/**
	 * Returns the stored list reference, so changes made through it show up in this bean; it is
	 * null until a list is set.
	 */
	public List<String> getProcess_photo() {
		return process_photo;
	}
	/**
	 * Stores the caller's list as given, without a copy, so the caller and the bean share it.
	 */
	public void setProcess_photo(List<String> process_photo) {
		this.process_photo = process_photo;
	}
	/**
	 * A null object is passed to Entity's version; otherwise the receiver is used only to make a
	 * new bean, and its own fields are left as they were.
	 */
	@Override
	public Entity parseResult(JSONObject jsonObject) throws Exception {
		if (jsonObject==null) {
			return super.parseResult(jsonObject);
		}
		TaskCardRecommandBean entity=new TaskCardRecommandBean();
		// optString turns a missing key into "" and a non-string value into text, so
		// {"is_optional": 1} gives the string "1".
		entity.setIs_optional(jsonObject.optString("is_optional"));
		entity.setAge_bracket(jsonObject.optString("age_bracket"));
		entity.setTitle(jsonObject.optString("title"));
		entity.setLesson_plan_id(jsonObject.optString("lesson_plan_id"));
		// The returned bean has null for every field other than these four, including
		// process_photo and teacher_id.
		return entity;
		
	}
	
}
