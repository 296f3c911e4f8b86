/*
 * Parses the detail response for one learning plan into a single object. Counts and lesson_plan_id
 * come straight from result, display and publishing info come from the nested teach_plan object,
 * and the observation array goes to fastjson to build CategoryObservationItem objects. Any missing
 * part keeps its default: null strings, zero counts or the initial empty observation list.
 */
package com.jalmeza.android.teacher.bean.student;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.category.CategoryObservationItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：学习计划的具体详情实体类
 */
public class ScheduleDetail extends Entity {
	/**
	 * Read from result itself, not from teach_plan, as is standard_num.
	 */
	private int observation_num;           // 观察表个数
	private int standard_num;              // 标准个数
	private String lesson_plan_id;         // 教案ID
	private String is_show;                // 是否主页显示
	private String show_teacher;           // 展示老师
	private String show_teacher_id;           // 展示老师id
	private String show_time;              // 展示时间
	private String publish_teacher;        // 发布老师
	private String publish_time;           // 发布时间
	/**
	 * Read from teach_plan as an int; stays 0 when teach_plan or its is_standard key is missing.
	 */
	private int is_standard;
	/**
	 * Starts as an empty list so getObservation is non-null when observation is absent or empty.
	 */
	private List<CategoryObservationItem> observation=new ArrayList<>();


	public int getObservation_num() {
		return observation_num;
	}

	public void setObservation_num(int observation_num) {
		this.observation_num = observation_num;
	}

	public int getStandard_num() {
		return standard_num;
	}

	public void setStandard_num(int standard_num) {
		this.standard_num = standard_num;
	}

	public String getLesson_plan_id() {
		return lesson_plan_id;
	}

	public void setLesson_plan_id(String lesson_plan_id) {
		this.lesson_plan_id = lesson_plan_id;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getShow_teacher() {
		return show_teacher;
	}

	public void setShow_teacher(String show_teacher) {
		this.show_teacher = show_teacher;
	}

	public String getShow_time() {
		return show_time;
	}

	public void setShow_time(String show_time) {
		this.show_time = show_time;
	}

	public String getPublish_teacher() {
		return publish_teacher;
	}

	public void setPublish_teacher(String publish_teacher) {
		this.publish_teacher = publish_teacher;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public List<CategoryObservationItem> getObservation() {
		return observation;
	}

	public void setObservation(List<CategoryObservationItem> observation) {
		this.observation = observation;
	}

	public static ScheduleDetail parseScheduleDetail(String jsonContent) {
		ScheduleDetail scheduleDetail = new ScheduleDetail();
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// Only ret_code is copied from the envelope; this parser does not read ret_msg.
			scheduleDetail.setRet_code(jsonObject.optInt("ret_code"));
			JSONObject resultObject = jsonObject.optJSONObject("result");
			if (resultObject != null) {
				// When result is absent or not an object, this block is skipped and every field
				// keeps its default, with ret_code the only value set.
				scheduleDetail.setLesson_plan_id(resultObject.optString("lesson_plan_id"));
				scheduleDetail.setStandard_num(resultObject.optInt("standard_num"));
				scheduleDetail.setObservation_num(resultObject.optInt("observation_num"));
				// Without teach_plan, is_show and the show and publish fields stay null and
				// is_standard stays 0.
				JSONObject teachObject = resultObject.optJSONObject("teach_plan");
				if (teachObject!=null){
					scheduleDetail.setIs_show(teachObject.optString("is_show"));
					scheduleDetail.setShow_teacher(teachObject.optString("show_teacher"));
					scheduleDetail.setShow_teacher_id(teachObject.optString("show_teacher_id"));
					scheduleDetail.setShow_time(teachObject.optString("show_time"));
					scheduleDetail.setPublish_teacher(teachObject.optString("publish_teacher"));
					scheduleDetail.setPublish_time(teachObject.optString("publish_time"));
					scheduleDetail.setIs_standard(teachObject.optInt("is_standard"));
				}
				JSONArray array=resultObject.optJSONArray("observation");
				if (array!=null&&array.length()>0){
					// optString turns the array back into its JSON text, and fastjson parses that
					// text, mapping keys onto CategoryObservationItem properties by name. The
					// catch below handles only org.json's JSONException, so an error raised by
					// fastjson is not handled here.
					List<CategoryObservationItem>  observation=JSON.parseArray(resultObject.optString("observation"), CategoryObservationItem.class);
					scheduleDetail.setObservation(observation);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scheduleDetail;
	}

	public void setIs_standard(int is_standard) {
		this.is_standard = is_standard;
	}

	public int getIs_standard() {
		return is_standard;
	}

	public String getShow_teacher_id() {
		return show_teacher_id;
	}

	public void setShow_teacher_id(String show_teacher_id) {
		this.show_teacher_id = show_teacher_id;
	}
}
