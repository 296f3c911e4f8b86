/*
 * Groups a third-level SonListEntity with a list of EvaluationCatCombBean pairs. Both fields start
 * null and are filled only through the setters.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

/**
 * 封装三级的列表数据和性质
 */
public class EvaluationCatParentCombBean extends Entity{

    private SonListEntity sonListEntity;//子类列表
    private List<EvaluationCatCombBean> combBeans;

    public SonListEntity getSonListEntity() {
        return sonListEntity;
    }

    public void setSonListEntity(SonListEntity sonListEntity) {
        this.sonListEntity = sonListEntity;
    }

    public List<EvaluationCatCombBean> getCombBeans() {
        return combBeans;
    }

    public void setCombBeans(List<EvaluationCatCombBean> combBeans) {
        this.combBeans = combBeans;
    }
}
