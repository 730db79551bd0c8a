/*
 * Holds the category entries in the field cates, stored and returned exactly as given and null
 * until setCates is called.
 */
package com.dalrira.easybuy.data.network.model;

import com.dalrira.easybuy.data.db.entity.CategoryListItem;

import java.util.List;

public class CategoryList {
    private List<CategoryListItem> cates;

    public void setCates(List<CategoryListItem> cates) {
        this.cates = cates;
    }

    public List<CategoryListItem> getCates() {
        return cates;
    }
}
