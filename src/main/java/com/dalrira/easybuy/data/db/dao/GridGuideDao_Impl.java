/*
 * Keeps GridGuide rows in the grid_guide table of a Room database. The constructor prepares an
 * insert-or-replace over six columns, a delete by id, and a delete of the whole table. insertAll,
 * delete and deleteAll run these statements inside transactions. getAll returns a Flowable that
 * re-queries the table each time Room reports a change to grid_guide and maps every row into a new
 * GridGuide.
 */
package com.dalrira.easybuy.data.db.dao;

import android.database.Cursor;

import com.dalrira.easybuy.data.db.entity.GridGuide;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class GridGuideDao_Impl implements GridGuideDao {
  private final android.arch.persistence.room.RoomDatabase __db;

  /**
   * Built once in the constructor and used by every insertAll call. Its SQL lets the database pick
   * the id for a guide whose id is still 0.
   */
  private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfGridGuide;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter __deletionAdapterOfGridGuide;

  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GridGuideDao_Impl(android.arch.persistence.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGridGuide = new android.arch.persistence.room.EntityInsertionAdapter<GridGuide>(__db) {
      @Override
      public String createQuery() {
        // an id of 0 becomes NULL so SQLite assigns a new row id
        return "INSERT OR REPLACE INTO `grid_guide`(`id`,`guideTitle`,`imgUrl`,`openType`,`landingUrl`,`deepLinkUrl`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, GridGuide value) {
        // The id is bound exactly as held, and the nullif in the SQL handles 0. A guide with id 5
        // replaces the stored row 5, while two guides with id 0 in one list become two separate
        // rows rather than one replacing the other.
        stmt.bindLong(1, value.getId());
        if (value.getGuideTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuideTitle());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImgUrl());
        }
        // openType is bound as a number with no null check, while each URL field becomes NULL when
        // it is absent.
        stmt.bindLong(4, value.getOpenType());
        if (value.getLandingUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLandingUrl());
        }
        if (value.getDeepLinkUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeepLinkUrl());
        }
      }
    };
    this.__deletionAdapterOfGridGuide = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<GridGuide>(__db) {
      @Override
      public String createQuery() {
        // Unlike the insert, this statement has no nullif, so a guide still holding id 0 deletes
        // only a row whose id is 0.
        return "DELETE FROM `grid_guide` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, GridGuide value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, deleteAll clears every grid_guide row.
        final String _query = "DELETE FROM grid_guide";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<GridGuide> gridGuides) {
    // If any guide fails to insert, setTransactionSuccessful is skipped and endTransaction rolls
    // back the whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGridGuide.insert(gridGuides);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(GridGuide gridGuide) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfGridGuide.handle(gridGuide);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally, after the
    // transaction ends, even when the delete throws.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<GridGuide>> getAll() {
    final String _sql = "SELECT * FROM grid_guide";
    // The query has no placeholders, so it takes zero arguments. The statement is reused by every
    // rerun and released only in finalize.
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    // Any write to grid_guide makes Room rerun this callable and emit a fresh list to subscribers.
    return android.arch.persistence.room.RxRoom.createFlowable(__db, new String[]{"grid_guide"}, new Callable<List<GridGuide>>() {
      @Override
      public List<GridGuide> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGuideTitle = _cursor.getColumnIndexOrThrow("guideTitle");
          final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
          final int _cursorIndexOfOpenType = _cursor.getColumnIndexOrThrow("openType");
          final int _cursorIndexOfLandingUrl = _cursor.getColumnIndexOrThrow("landingUrl");
          final int _cursorIndexOfDeepLinkUrl = _cursor.getColumnIndexOrThrow("deepLinkUrl");
          final List<GridGuide> _result = new ArrayList<GridGuide>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GridGuide _item;
            _item = new GridGuide();
            final int _tmpId;
            // The id is read as an int, which is the type of the local passed to setId.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpGuideTitle;
            _tmpGuideTitle = _cursor.getString(_cursorIndexOfGuideTitle);
            _item.setGuideTitle(_tmpGuideTitle);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            _item.setImgUrl(_tmpImgUrl);
            final int _tmpOpenType;
            _tmpOpenType = _cursor.getInt(_cursorIndexOfOpenType);
            _item.setOpenType(_tmpOpenType);
            final String _tmpLandingUrl;
            _tmpLandingUrl = _cursor.getString(_cursorIndexOfLandingUrl);
            _item.setLandingUrl(_tmpLandingUrl);
            final String _tmpDeepLinkUrl;
            _tmpDeepLinkUrl = _cursor.getString(_cursorIndexOfDeepLinkUrl);
            _item.setDeepLinkUrl(_tmpDeepLinkUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on each run, even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when the callable is garbage collected.
        _statement.release();
      }
    });
  }
}
