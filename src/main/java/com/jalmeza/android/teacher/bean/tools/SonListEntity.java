/*
 * Holds one category node with its id, combination value, display name, level and parent id. Every
 * value, including the numeric level and the ids, is kept as a String exactly as received.
 * Accessors only copy values in and out, and toString prints all five fields.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

public class SonListEntity extends Entity {

    /*
    "category_id":"63", //对应课程体系下三级的分类id
                        "combi":"88_89_90",  // 对应的组合值
                        "name":"身体运动",
                        "floor":"3", //分类层级
                        "parent":"8"*/

    private String category_id;
    /**
     * Going by the sample above, this joins several ids with underscores, as in "88_89_90", and is
     * never split here.
     */
    private String combi;
    private String name;
    /**
     * The level is stored as text, so callers must parse it before comparing levels numerically.
     */
    private String floor;

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * Declared after its accessors, but it is an ordinary instance field like the others.
     */
    private String parent;

    @Override
    public String toString() {
        return "SonListEntity{" +
                "category_id='" + category_id + '\'' +
                ", combi='" + combi + '\'' +
                ", name='" + name + '\'' +
                ", floor='" + floor + '\'' +
                ", parent='" + parent + '\'' +
                '}';
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCombi(String combi) {
        this.combi = combi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCombi() {
        return combi;
    }

    public String getName() {
        return name;
    }
}
