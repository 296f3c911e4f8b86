/*
 * Maps one question object from a JSON response onto a QuestionItem. parseResult copies the string
 * fields with optString and, when child_list is an array, converts it to a List<String> through
 * fastjson. The isEdit flag is not read from JSON and is set only through its setter.
 */
package com.jalmeza.android.teacher.bean.plans;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

import org.json.JSONObject;

/**
 * <b>功能描述 ：</b><br/>
 * <p>1.单条问题实体</p>
 */
public class QuestionItem extends Entity{

	private String question;//问题
	private String question_id;//问题的ID
	private String category_id;//分类标签ID
	private String category_name;//分类标签名称
	private String plan_resource_id;//资源ID
	private List<String> child_list;
	private boolean isEdit;//true为可编辑模式，false为非编辑模式

	public boolean isEdit() {
		return isEdit;
	}
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public String getQuestion_id() {
		return question_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}

	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getCategory_name() {
		return category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getPlan_resource_id() {
		return plan_resource_id;
	}
	public void setPlan_resource_id(String plan_resource_id) {
		this.plan_resource_id = plan_resource_id;
	}

	public List<String> getChild_list() {
		return child_list;
	}
	public void setChild_list(List<String> child_list) {
		this.child_list = child_list;
	}
	@Override
	public Entity parseResult(JSONObject jsonObject) throws Exception {
		QuestionItem questionItem = new QuestionItem();
		questionItem.setQuestion(jsonObject.optString("question"));
		questionItem.setQuestion_id(jsonObject.optString("question_id"));
		questionItem.setCategory_name(jsonObject.optString("category_name"));
		questionItem.setCategory_id(jsonObject.optString("category_id"));
		questionItem.setPlan_resource_id(jsonObject.optString("plan_resource_id"));
		// child_list is set only when the key holds a JSON array; otherwise it stays null, so
		// callers must check before iterating.
		if (jsonObject.optJSONArray("child_list")!=null) {
			// The array is turned back into text with optString and re-read by fastjson as
			// strings, so ["a","b"] becomes a two-element list.
			questionItem.setChild_list(JSON.parseArray(jsonObject.optString("child_list"),String.class));
		}
		return questionItem;
	}





}
