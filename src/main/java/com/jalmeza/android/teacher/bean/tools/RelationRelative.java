/*
 * Holds one relative of a child as three text fields, each with a getter and setter and no checks;
 * each stays null until set.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * A relative of a child: role (e.g. mother), name and phone.
 */
public class RelationRelative extends Entity {
    private String role_name;
    private String name;
    /**
     * The phone number is kept as text, so leading zeros and a plus sign survive.
     */
    private String cellphone;

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }
}
