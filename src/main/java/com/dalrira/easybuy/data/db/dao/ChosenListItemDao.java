/*
 * Declares storage operations for chosen-list goods, including a delete and an observed read that
 * each take a category id.
 */
package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.ChosenListItem;

import io.reactivex.Flowable;

import java.util.List;

public interface ChosenListItemDao {

    void insertAll(List<ChosenListItem> chosenListItemList);

    void delete(ChosenListItem chosenListItem);

    /**
     * Unlike the other DAOs' deleteAll, this one takes a category id as its argument.
     */
    void deleteAll(int category_id);

    Flowable<List<ChosenListItem>> getAll();

    Flowable<List<ChosenListItem>> getCategoryGoodsList(int category_id);
}
