/*
 * Holds a student's observe, recordset and report counts. Its parseResult binds them with
 * fastjson, which matches JSON keys to the bean's properties.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONObject;

/**
 * 名称:TallyInfoBean
 * 描述:学生的基本数量统计信息
 */
public class TallyInfoBean extends Entity {


    private int observe;
    private int recordset;
    private int report;

    public int getObserve() {
        return observe;
    }

    public void setObserve(int observe) {
        this.observe = observe;
    }

    public int getRecordset() {
        return recordset;
    }

    public void setRecordset(int recordset) {
        this.recordset = recordset;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    @Override
    public TallyInfoBean parseResult(JSONObject jsonObject) throws Exception {
        if (jsonObject != null) {
            return JSON.parseObject(jsonObject.toString(), TallyInfoBean.class);
        }
        return new TallyInfoBean();
    }
}
