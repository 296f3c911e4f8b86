/*
 * Builds a student's evaluation report from a JSON result object. The report holds a list of
 * StudentReport entries, the student's info and a tally, each parsed by that type's own static
 * method.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 评价的结果
 */
public class EvaluationReportResult extends Entity {
	/**
	 * Starts empty, so report is non-null unless setReport is given null.
	 */
	private List<StudentReport> report = new ArrayList<>();
	private StudentItem info;
	private StudentTally tally;//教师评价统计

	public List<StudentReport> getReport() {
		return report;
	}

	public void setReport(List<StudentReport> report) {
		this.report = report;
	}

	public StudentItem getInfo() {
		return info;
	}

	public void setInfo(StudentItem info) {
		this.info = info;
	}

	public StudentTally getTally() {
		return tally;
	}

	public void setTally(StudentTally tally) {
		this.tally = tally;
	}

	public static EvaluationReportResult parseEvaluationReportResult(JSONObject result) {
		EvaluationReportResult res = new EvaluationReportResult();
		JSONArray reportList = result.optJSONArray("report");
		List<StudentReport> reports = new ArrayList<>();
		// The new list is stored only when the array has elements. Otherwise the field keeps its
		// initial empty list, so the outcome is an empty list either way.
		if (reportList != null && reportList.length() > 0) {
			for (int i = 0; i < reportList.length(); i++) {
				reports.add(StudentReport.parseStudentReport(reportList.optJSONObject(i)));
			}
			res.setReport(reports);
		}
		// optJSONObject yields null when info or tally is absent, and that null is passed on
		// unchanged to parseStudentItem and parseStudentTally.
		StudentItem info = StudentItem.parseStudentItem(result.optJSONObject("info"));
		res.setInfo(info);
		JSONObject tally = result.optJSONObject("tally");
		res.setTally(StudentTally.parseStudentTally(tally));
		return res;
	}
}
