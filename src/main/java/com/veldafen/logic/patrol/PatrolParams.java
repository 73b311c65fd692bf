/*
 * Builder-style holder for a patrol's title, category, sub-category, description and remark; each
 * setter stores its value and returns this so calls chain, and the package-private fields carry no
 * validation.
 */
package com.veldafen.logic.patrol;

public class PatrolParams {
    String title;
    String category;
    String subCategory;
    String description;
    String remark;

    public PatrolParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public PatrolParams setCategory(String category) {
        this.category = category;
        return this;
    }

    public PatrolParams setSubCategory(String subCategory) {
        this.subCategory = subCategory;
        return this;
    }

    public PatrolParams setDescription(String description) {
        this.description = description;
        return this;
    }

    public PatrolParams setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}
