/*
 * Parses a report response string into a status code, a message and, when present, a nested
 * EvaluationReportResult.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationReportList extends Entity {
	private EvaluationReportResult result;

	public EvaluationReportResult getResult() {
		return result;
	}

	public void setResult(EvaluationReportResult result) {
		this.result = result;
	}

	/**
	 * Always returns a non-null object, because it is created before parsing starts. Invalid JSON
	 * is printed and swallowed, leaving nothing set on it. A missing result object leaves result
	 * null.
	 */
	public static EvaluationReportList parseEvaluationReportList(String json) {
		EvaluationReportList list = new EvaluationReportList();
		JSONObject obj = null;
		try {
			obj = new JSONObject(json);
			list.setRet_code(obj.optInt("ret_code"));
			list.setRet_msg(obj.optString("ret_msg"));
			JSONObject result = obj.optJSONObject("result");
			if (result != null) {
				EvaluationReportResult evalution = EvaluationReportResult.parseEvaluationReportResult(result);
				list.setResult(evalution);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
