/*
 * Wraps a list of EvaluationCatBean categories as a response. Unlike CriticalListResult, this list
 * starts null.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

public class EvaluationCatRespBean extends Entity {
    private List<EvaluationCatBean> result;

    public List<EvaluationCatBean> getResult() {
        return result;
    }

    public void setResult(List<EvaluationCatBean> result) {
        this.result = result;
    }
}
