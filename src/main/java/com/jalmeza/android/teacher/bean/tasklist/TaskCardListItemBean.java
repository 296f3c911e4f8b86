/*
 * Holds one teaching plan entry from a task card list, with its embedded LessonPlan. parseResult
 * reads six string fields and "lesson_plan" from a JSON object into a new bean. name and
 * colorResource are not read from JSON and change only through their setters.
 */
package com.jalmeza.android.teacher.bean.tasklist;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.status.LessonPlan;

import org.json.JSONObject;

public class TaskCardListItemBean extends Entity {
     private String teach_plan_id;
     private String lesson_plan_id;
     private String execute_time;
     private String explain;
     private String teacher_id;
     private String child_id;
     private String name;
     private LessonPlan lesson_plan;
     /**
      * Starts at 0 and is not touched by parseResult, so a parsed item carries 0 until a caller
      * sets it.
      */
     private int colorResource=0;
	public int getColorResource() {
		return colorResource;
	}
	public void setColorResource(int colorResource) {
		this.colorResource = colorResource;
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
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public LessonPlan getLesson_plan() {
		return lesson_plan;
	}
	public void setLesson_plan(LessonPlan lesson_plan) {
		this.lesson_plan = lesson_plan;
	}
     
    @Override
    public Entity parseResult(JSONObject jsonObject) throws Exception {
    	if (jsonObject==null) {
			return super.parseResult(jsonObject);
		}
    	TaskCardListItemBean entity=new TaskCardListItemBean();
    	entity.setTeach_plan_id(jsonObject.optString("teach_plan_id"));
    	entity.setTeacher_id(jsonObject.optString("teacher_id"));
    	entity.setExecute_time(jsonObject.optString("execute_time"));
    	entity.setExplain(jsonObject.optString("explain"));
    	
    	entity.setChild_id(jsonObject.optString("child_id"));
    	entity.setLesson_plan_id(jsonObject.optString("lesson_plan_id"));
    	
    	// A missing or non-object "lesson_plan" is replaced by an empty LessonPlan, so
    	// getLesson_plan on a parsed item does not return null.
    	if (jsonObject.optJSONObject("lesson_plan")!=null) {
    		
			JSONObject jsonObject2=jsonObject.optJSONObject("lesson_plan");
			entity.setLesson_plan(LessonPlan.parseLessonPlan(jsonObject2));
		}else {
			entity.setLesson_plan(new LessonPlan());
		}
    	return entity;
    }
}
