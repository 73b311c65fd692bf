package com.veldafen.bean;

import java.util.List;

/**
 * The categories under one parent code.
 */
public class Categories {
    List<TaskCategorys> categories;

    public List<TaskCategorys> getCategories() {
        return categories;
    }
}
