/*
 * Declares list writes, single and full deletes, and an observable full read of GrabListItem rows.
 */
package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.GrabListItem;

import io.reactivex.Flowable;

import java.util.List;

public interface GrabListItemDao {

    public void insertAll(List<GrabListItem> items);

    void delete(GrabListItem item);

    void deleteAll();

    Flowable<List<GrabListItem>> getAll();
}
