package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.GrabListItem;

import io.reactivex.d_2;

import java.util.List;

/**
 * Reads and writes grab_list. deleteAll takes no argument.
 */
public interface GrabListItemDao {

    public void insertAll(List<GrabListItem> items);

    void delete(GrabListItem item);

    void deleteAll();

    d_2<List<GrabListItem>> getAll();
}
