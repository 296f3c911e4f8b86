package com.jalmeza.android.teacher.bean.discover;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * A category of lesson plans. floor is its depth (1 at the top) and parent the id of the one
 * above; combi is the dash-separated path of ids down to it, which the lists split into combiArr
 * and combiLength. checked marks the one picked in a menu. combiArr, explain and teach_method are
 * kept as received; nothing reads them yet.
 */
public class Category extends Entity {
    private boolean checked;
    private int category_id;
    private String name;
    private int theory_id;
    private int parent;
    private int floor;
    private String combi;
    private String[] combiArr;
    private int combiLength;
    private String explain;
    private int teach_method;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(int theory_id) {
        this.theory_id = theory_id;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getCombi() {
        return combi;
    }

    public void setCombi(String combi) {
        this.combi = combi;
    }

    public void setCombiArr(String[] combiArr) {
        this.combiArr = combiArr;
    }

    public int getCombiLength() {
        return combiLength;
    }

    public void setCombiLength(int combiLength) {
        this.combiLength = combiLength;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setTeach_method(int teach_method) {
        this.teach_method = teach_method;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
