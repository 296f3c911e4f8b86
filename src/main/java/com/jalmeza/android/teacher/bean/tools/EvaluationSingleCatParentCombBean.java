/*
 * Groups a SonListEntity with a list of EvaluationSingleCatCombBean pairs, forming a level above
 * them; like them it is a bare holder whose fields stay null until the setters run.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

public class EvaluationSingleCatParentCombBean extends Entity {
    private SonListEntity sonListEntity;
    private List<EvaluationSingleCatCombBean> combBeans;

    public SonListEntity getSonListEntity() {
        return sonListEntity;
    }

    public void setSonListEntity(SonListEntity sonListEntity) {
        this.sonListEntity = sonListEntity;
    }

    public List<EvaluationSingleCatCombBean> getCombBeans() {
        return combBeans;
    }

    public void setCombBeans(List<EvaluationSingleCatCombBean> combBeans) {
        this.combBeans = combBeans;
    }
}
