/*
 * Declares category-list storage operations: a bulk insert, a single delete, a full delete and an
 * observed read of all stored categories.
 */
package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.CategoryListItem;

import io.reactivex.Flowable;

import java.util.List;

public interface CategoryListItemDao {

    void insertAll(List<CategoryListItem> categoryListItemList);

    void delete(CategoryListItem categoryListItem);

    void deleteAll();

    Flowable<List<CategoryListItem>> getAll();

}
