package com.jalmeza.android.teacher.bean.discover;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A second-floor category of the category menu with the third-floor ones under it.
 */
public class CategoryMenuGroupItem extends Entity {
    private List<Category> items = new ArrayList<>();
    private Category category;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<Category> getItems() {
        return items;
    }
}
