/*
 * Parses a task card list response into an OperationInfo and a list of TaskCardListItemBean.
 * parseResult builds a fresh bean from the given JSON object rather than filling the receiver. It
 * reads "operation" through OperationInfo.parseResult and each "teacher_plan_list" element through
 * TaskCardListItemBean.parseResult. When either piece of JSON is missing it is replaced by an
 * empty value, so after parsing neither field is null.
 */
package com.jalmeza.android.teacher.bean.tasklist;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskCardListFragBean extends Entity {
		private OperationInfo operation=new OperationInfo();
	
		private List<TaskCardListItemBean> teacher_plan_list=new ArrayList<TaskCardListItemBean>();
		

		public OperationInfo getOperation() {
			return operation;
		}

		public void setOperation(OperationInfo operation) {
			this.operation = operation;
		}

		public List<TaskCardListItemBean> getTeacher_plan_list() {
			return teacher_plan_list;
		}

		public void setTeacher_plan_list(List<TaskCardListItemBean> teacher_plan_list) {
			this.teacher_plan_list = teacher_plan_list;
		}

		@Override
		public Entity parseResult(JSONObject jsonObject) throws Exception {
			if (jsonObject==null) {
				return super.parseResult(jsonObject);
			}
			TaskCardListFragBean entity=new TaskCardListFragBean();
			
			if (jsonObject.optJSONObject("operation")!=null) {
				// OperationInfo is a non-static inner class, so each new OperationInfo() needs an
				// enclosing instance, which here is the receiver rather than the new entity.
				entity.setOperation((OperationInfo) (new OperationInfo()).parseResult(jsonObject.optJSONObject("operation")));
			}else {
				entity.setOperation(new OperationInfo());
			}
			JSONArray array=jsonObject.optJSONArray("teacher_plan_list");
			if (array!=null&&array.length()>0) {
				List<TaskCardListItemBean> itemBeanList=new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws on an element that is not an object, and the exception
					// leaves this method because parseResult declares throws Exception. Two object
					// elements give a list of two items in array order.
					JSONObject jsonObject2=array.getJSONObject(i);
					itemBeanList.add((TaskCardListItemBean)(new TaskCardListItemBean()).parseResult(jsonObject2));
				}
				entity.setTeacher_plan_list(itemBeanList);
			}else {
				entity.setTeacher_plan_list(new ArrayList<TaskCardListItemBean>());
			}
			return entity;
		}

	
		public class OperationInfo extends Entity{
			private String operation_name;
			private int operation_time;
			public String getOperation_name() {
				return operation_name;
			}
			public void setOperation_name(String operation_name) {
				this.operation_name = operation_name;
			}
			public int getOperation_time() {
				return operation_time;
			}
			public void setOperation_time(int operation_time) {
				this.operation_time = operation_time;
			}
			@Override
			public Entity parseResult(JSONObject jsonObject) throws Exception {
				if (jsonObject==null) {
					return super.parseResult(jsonObject);
				}
				// optString gives "" and optInt gives 0 for missing keys, so
				// {"operation_name":"x"} yields name "x" and time 0.
				OperationInfo entity=new OperationInfo();
				entity.setOperation_name(jsonObject.optString("operation_name"));
				entity.setOperation_time(jsonObject.optInt("operation_time"));
				return entity;
			}
			
		}
}
