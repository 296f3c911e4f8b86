/*
 * Holds one page of plan cards together with the page number they belong to.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.PlanCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称:PlanCardList
 */
public class PlanCardList extends Entity {

    /**
     * Starts as an empty list rather than null, so callers can iterate before any setter runs.
     */
    private List<PlanCard> planCardList=new ArrayList<>();
    /**
     * Paging is 1-based by default here.
     */
    private int page=1;

    public List<PlanCard> getPlanCardList() {
        return planCardList;
    }

    public void setPlanCardList(List<PlanCard> planCardList) {
        this.planCardList = planCardList;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
