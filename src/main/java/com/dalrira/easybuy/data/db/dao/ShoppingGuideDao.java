/*
 * Declares the shopping_guide table operations: bulk insert, single and full delete, and an
 * observable read of every row.
 */
package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.ShoppingGuide;

import io.reactivex.Flowable;

import java.util.List;

public interface ShoppingGuideDao {
    void insertAll(List<ShoppingGuide> picks);

    void delete(ShoppingGuide pick);

    void deleteAll();

    Flowable<List<ShoppingGuide>> getAll();
}
