/*
 * Turns a JSON response string into a PlanId. parseObjectPlanId reads ret_code and ret_msg from
 * the top level, then reads plan_id, the lesson_plan array and the two operator fields from the
 * nested "result" object. Each lesson_plan element is handed to LessonPlanItem.parseResult, and
 * the results are kept in array order.
 */
package com.jalmeza.android.teacher.bean.plans;

import com.jalmeza.android.teacher.bean.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanId extends Base{
	private String operater_time;
	private String operater_name;
	private int ret_code;
	private String ret_msg;
	private String plan_id;
	/**
	 * parseObjectPlanId never touches this list, so on a parsed object it stays the empty list
	 * created here unless a caller sets it.
	 */
	private List<QuestionItem> questionItems = new ArrayList<QuestionItem>();
	/**
	 * Starts empty and is replaced by a new list only when "result" holds a lesson_plan array.
	 */
	private List<LessonPlanItem> lessonPlanItems = new ArrayList<LessonPlanItem>();
	
	public String getOperater_time() {
		return operater_time;
	}
	public void setOperater_time(String operater_time) {
		this.operater_time = operater_time;
	}
	public String getOperater_name() {
		return operater_name;
	}
	public void setOperater_name(String operater_name) {
		this.operater_name = operater_name;
	}
	public int getRet_code() {
		return ret_code;
	}
	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	
	public String getPlan_id() {
		return plan_id;
	}
	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}
	
	public List<QuestionItem> getQuestionItems() {
		return questionItems;
	}
	public void setQuestionItems(List<QuestionItem> questionItems) {
		this.questionItems = questionItems;
	}
	
	public List<LessonPlanItem> getLessonPlanItems() {
		return lessonPlanItems;
	}
	public void setLessonPlanItems(List<LessonPlanItem> lessonPlanItems) {
		this.lessonPlanItems = lessonPlanItems;
	}
	/**
	 * 
	 * <b>把接口返回的json 转换成PlanId对象</b><br/>
	 * <p> </p>
	 * @param result 接口返回的json 
	 * @return PlanId对象，json无法解析时为null
	 */
	public final static PlanId parseObjectPlanId(String result) {
		// Stays null only if building the JSONObject below fails; any later exception still
		// returns the partly filled object.
		PlanId planId = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			planId = new PlanId();
			// optInt gives 0 and optString gives an empty string when a key is missing, so a
			// response without these fields still parses.
			planId.setRet_code(jsonObject.optInt("ret_code"));
			planId.setRet_msg(jsonObject.optString("ret_msg"));
			JSONObject resultobj = jsonObject.optJSONObject("result");
			if (resultobj !=null) {
				planId.setPlan_id(resultobj.optString("plan_id"));
				
				JSONArray optJSONArray = resultobj.optJSONArray("lesson_plan");
				if (optJSONArray!=null) {
					List<LessonPlanItem> lessonPlanItemsTemp = new ArrayList<LessonPlanItem>();
					for (int i = 0; i < optJSONArray.length(); i++) {
						JSONObject optJSONObject = optJSONArray.optJSONObject(i);
						// An exception while parsing an element ends the method early, leaving
						// lessonPlanItems empty and both operator fields null.
						LessonPlanItem lessonPlanItem = (LessonPlanItem) new LessonPlanItem().parseResult(optJSONObject);
						lessonPlanItemsTemp.add(lessonPlanItem);
					}
					planId.setLessonPlanItems(lessonPlanItemsTemp);
				}
				
				planId.setOperater_time(resultobj.optString("operater_time"));
				planId.setOperater_name(resultobj.optString("operater_name"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return planId;
	}
}
