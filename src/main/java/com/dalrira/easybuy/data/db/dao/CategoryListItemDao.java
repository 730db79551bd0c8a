package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.CategoryListItem;

import io.reactivex.d_2;

import java.util.List;

/**
 * Access to the category_list table. getAll feeds getCategoryList.
 */
public interface CategoryListItemDao {

    void insertAll(List<CategoryListItem> categoryListItemList);

    void delete(CategoryListItem categoryListItem);

    void deleteAll();

    d_2<List<CategoryListItem>> getAll();

}
