package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.ChosenListItem;

import io.reactivex.d_2;

import java.util.List;

/**
 * Unlike the other list DAOs, deleteAll here takes a category_id. getCategoryGoodsList backs
 * getChosenList.
 */
public interface ChosenListItemDao {

    void insertAll(List<ChosenListItem> chosenListItemList);

    void delete(ChosenListItem chosenListItem);

    void deleteAll(int category_id);

    d_2<List<ChosenListItem>> getAll();

    d_2<List<ChosenListItem>> getCategoryGoodsList(int category_id);
}
