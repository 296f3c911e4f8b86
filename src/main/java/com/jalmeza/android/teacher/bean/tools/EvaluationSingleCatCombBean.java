/*
 * Pairs a SonListEntity with one EvaluationSingleCatQueBean in a plain holder with getters and
 * setters; it adds no parsing of its own, so both fields stay null until set.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

public class EvaluationSingleCatCombBean extends Entity {
    private SonListEntity sonListEntity;
    private EvaluationSingleCatQueBean evaluationSingleCatQueBean;

    public SonListEntity getSonListEntity() {
        return sonListEntity;
    }

    public void setSonListEntity(SonListEntity sonListEntity) {
        this.sonListEntity = sonListEntity;
    }

    public EvaluationSingleCatQueBean getEvaluationSingleCatQueBean() {
        return evaluationSingleCatQueBean;
    }

    public void setEvaluationSingleCatQueBean(EvaluationSingleCatQueBean evaluationSingleCatQueBean) {
        this.evaluationSingleCatQueBean = evaluationSingleCatQueBean;
    }
}
