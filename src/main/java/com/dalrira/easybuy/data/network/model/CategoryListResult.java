/*
 * Response wrapper extending BaseResult whose data payload is a CategoryList, null until set.
 */
package com.dalrira.easybuy.data.network.model;

public class CategoryListResult extends BaseResult {
    private CategoryList data;

    public void setData(CategoryList data) {
        this.data = data;
    }

    public CategoryList getData() {
        return data;
    }
}
