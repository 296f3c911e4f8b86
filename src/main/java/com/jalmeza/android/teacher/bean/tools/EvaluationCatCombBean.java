/*
 * Pairs one second-level SonListEntity with one EvaluationCatQueBean, so a list entry and its
 * question data travel as one object. Both fields start null.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * 封装二级的列表数据和性质
 */
public class EvaluationCatCombBean extends Entity{

    private SonListEntity sonListEntity;//子类列表
    private EvaluationCatQueBean evaluationCatQueBean;

    public SonListEntity getSonListEntity() {
        return sonListEntity;
    }

    public void setSonListEntity(SonListEntity sonListEntity) {
        this.sonListEntity = sonListEntity;
    }

    public EvaluationCatQueBean getEvaluationCatQueBean() {
        return evaluationCatQueBean;
    }

    public void setEvaluationCatQueBean(EvaluationCatQueBean evaluationCatQueBean) {
        this.evaluationCatQueBean = evaluationCatQueBean;
    }
}
