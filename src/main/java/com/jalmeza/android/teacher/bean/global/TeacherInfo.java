/*
 * Holds the logged-in teacher's profile as plain fields, each with a getter and setter. Nothing is
 * checked or derived here, so every value is simply whatever was last set. The String fields stay
 * null until they are set.
 */
package com.jalmeza.android.teacher.bean.global;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * The teacher who is logged in, as the user info answer gives it and as it is cached. gender "1"
 * is a man; is_pwd is 1 once the teacher has set a password.
 */
public class TeacherInfo extends Entity {
    /**
     * The teacher, class and garden ids are all kept as text, so compare them with equals rather
     * than as numbers.
     */
    private String teacher_id;
    private String name;
    private String nickname;
    private String head;
    /**
     * Kept as text, not a number, so compare it against "1" with equals; it is null until set.
     */
    private String gender;
    private String cellphone;
    private String role_name;
    /**
     * Each id and its name (class and garden alike) are set separately, and nothing here keeps a
     * pair consistent.
     */
    private String class_id;
    private String class_name;
    private String garden_id;
    private String garden_name;
    /**
     * A primitive int, so it reads 0 until set, which looks the same as no password.
     */
    private int is_pwd;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getGarden_id() {
        return garden_id;
    }

    public void setGarden_id(String garden_id) {
        this.garden_id = garden_id;
    }

    public String getGarden_name() {
        return garden_name;
    }

    public void setGarden_name(String garden_name) {
        this.garden_name = garden_name;
    }

    public int getIs_pwd() {
        return is_pwd;
    }

    public void setIs_pwd(int is_pwd) {
        this.is_pwd = is_pwd;
    }
}
