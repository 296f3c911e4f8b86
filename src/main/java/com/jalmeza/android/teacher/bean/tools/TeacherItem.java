package com.jalmeza.android.teacher.bean.tools;

import android.support.annotation.NonNull;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * A teacher of a class as the class teacher list gives it.
 */
public class TeacherItem extends Entity implements Comparable<TeacherItem> {
    private String name;
    private String nickname;
    private String head;
    private String cellphone;
    private String position_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    /**
     * Teachers sort by position_name, so those of one position sit together under one header. A
     * missing position sorts first.
     */
    @Override
    public int compareTo(@NonNull TeacherItem another) {
        String left = position_name == null ? "" : position_name;
        String right = another.position_name == null ? "" : another.position_name;
        return left.compareTo(right);
    }
}
