/*
 * Groups one EvaluationReportSingleBean for the second level with a list of such beans for the
 * third level, so both levels travel as one object. Both fields start null.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

public class EvaluationReportCombBean extends Entity{

    private EvaluationReportSingleBean secondfloorBean;
    private List<EvaluationReportSingleBean> thirdfloorBeans;

    public EvaluationReportSingleBean getSecondfloorBean() {
        return secondfloorBean;
    }

    public void setSecondfloorBean(EvaluationReportSingleBean secondfloorBean) {
        this.secondfloorBean = secondfloorBean;
    }

    public List<EvaluationReportSingleBean> getThirdfloorBeans() {
        return thirdfloorBeans;
    }

    public void setThirdfloorBeans(List<EvaluationReportSingleBean> thirdfloorBeans) {
        this.thirdfloorBeans = thirdfloorBeans;
    }
}
