/*
 * Declares list writes, single and full deletes, and an observable full read of GridGuide rows.
 */
package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.GridGuide;

import io.reactivex.Flowable;

import java.util.List;

public interface GridGuideDao {

    void insertAll(List<GridGuide> gridGuides);

    void delete(GridGuide gridGuide);

    void deleteAll();

    Flowable<List<GridGuide>> getAll();
}
