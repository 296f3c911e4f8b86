package com.jalmeza.android.teacher.bean.category;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * A category tag of a lesson plan.
 */
public class CategoryDetailsCategoryItem extends Entity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
