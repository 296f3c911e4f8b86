/*
 * Builds an evaluation report from a JSON object with three parts: an info object handed to
 * StudentItem.parseResult, a tally object handed to TallyInfoBean.parseResult, and a report array
 * that fastjson maps to EvaluationReportSingleBean items. parseResult fills a new instance and
 * returns it, so the receiver's own fields stay untouched.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluationReportResultBean extends Entity {
    private List<EvaluationReportSingleBean> report;
    private StudentItem info;
    private TallyInfoBean tally;

    public List<EvaluationReportSingleBean> getReport() {
        return report;
    }

    public void setReport(List<EvaluationReportSingleBean> report) {
        this.report = report;
    }

    public StudentItem getInfo() {
        return info;
    }

    public void setInfo(StudentItem info) {
        this.info = info;
    }

    public TallyInfoBean getTally() {
        return tally;
    }

    public void setTally(TallyInfoBean tally) {
        this.tally = tally;
    }

    @Override
    public EvaluationReportResultBean parseResult(JSONObject obj) throws Exception {
        EvaluationReportResultBean result = new EvaluationReportResultBean();
        StudentItem studentItem = new StudentItem();

        // optJSONObject yields null when "info" is absent or not an object, and that null is
        // passed on as is, so any null handling lies in StudentItem.parseResult.
        result.setInfo(studentItem.parseResult(obj.optJSONObject("info")));
        TallyInfoBean mTallyInfoBean = new TallyInfoBean();
        JSONObject mTallyJson = obj.optJSONObject("tally");
        result.setTally(mTallyInfoBean.parseResult(mTallyJson));

        JSONArray mJSONArray = obj.optJSONArray("report");
        // A missing, non-array or empty "report" gives a fresh empty list, so getReport after
        // parsing is not null.
        if (mJSONArray != null && mJSONArray.length() > 0) {
            result.setReport(JSON.parseArray(mJSONArray.toString(), EvaluationReportSingleBean.class));
        } else {
            result.setReport(new ArrayList<EvaluationReportSingleBean>());
        }

        return result;
    }
}
