/*
 * Carries one page of plan cards for a class, with a page number and a timestamp, grouped either
 * by child or by category. The constructor chosen decides which of the two lists is filled; the
 * other list stays null until its setter is called.
 */
package com.jalmeza.android.teacher.bean;

import java.util.List;

/**
 * @description 计划卡列表的bean
 */
public class PlansListFragsBean {
    /**
     * Defaults to 1, but both constructors overwrite it with the value passed in.
     */
    private int page=1;
    private int timeStamp;
    private String classID;
    private List<PlanCard>sortByChild=null;//以孩子的属性为主体
    private List<PlanCard>sortByCategory=null;//以类别为主体

    /**
     * Fills sortByCategory. For example, (2, 100, "c1", list) matches this constructor and gives
     * page 2 and timeStamp 100.
     */
    public PlansListFragsBean(int page, int timeStamp, String classID, List<PlanCard> sortByCategory) {
        this.timeStamp = timeStamp;
        this.classID = classID;
        this.page = page;
        this.sortByCategory = sortByCategory;
    }

    /**
     * Differs from the first constructor only in parameter order, and fills sortByChild instead.
     * For example, (100, "c1", 2, list) matches this one and gives the same page 2 and timeStamp
     * 100.
     */
    public PlansListFragsBean(int timeStamp, String classID, int page, List<PlanCard> sortByChild) {
        this.timeStamp = timeStamp;
        this.classID = classID;
        this.page = page;
        this.sortByChild = sortByChild;
    }

    public List<PlanCard> getSortByChild() {
        return sortByChild;
    }

    public void setSortByChild(List<PlanCard> sortByChild) {
        this.sortByChild = sortByChild;
    }

    public List<PlanCard> getSortByCategory() {
        return sortByCategory;
    }

    public void setSortByCategory(List<PlanCard> sortByCategory) {
        this.sortByCategory = sortByCategory;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "PlansListFragsBean{" +
                "page=" + page +
                ", timeStamp=" + timeStamp +
                ", classID='" + classID + '\'' +
                ", sortByChild=" + sortByChild +
                ", sortByCategory=" + sortByCategory +
                '}';
    }
}
