/*
 * Implements BannerInfoDao on a Room database with prepared SQL against the banner_info table. The
 * constructor builds an insert adapter, a delete adapter and a shared delete-all statement, all
 * tied to the same database. All three write methods wrap their statement in begin,
 * setTransactionSuccessful and end, so a thrown exception ends the transaction unmarked and
 * nothing is committed. getAll returns a Flowable that runs the SELECT through a cursor and maps
 * each row to a BannerInfo by column name.
 */
package com.dalrira.easybuy.data.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrira.easybuy.data.db.entity.BannerInfo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BannerInfoDao_Impl implements BannerInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BannerInfo> __insertionAdapterOfBannerInfo;

  private final EntityDeletionOrUpdateAdapter<BannerInfo> __deletionAdapterOfBannerInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BannerInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBannerInfo = new EntityInsertionAdapter<BannerInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes a NULL id when the entity's id is 0 rather than storing 0. OR
        // REPLACE replaces a clashing row instead of failing the insert. The column order here
        // must match bind indexes 1 to 5 below.
        return "INSERT OR REPLACE INTO `banner_info`(`id`,`imgUrl`,`openType`,`landingUrl`,`deepLinkUrl`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, BannerInfo value) {
        // id and openType are primitives and are bound directly. Each string column binds NULL
        // when its getter returns null, because bindString rejects null.
        stmt.bindLong(1, value.getId());
        if (value.getImgUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImgUrl());
        }
        stmt.bindLong(3, value.getOpenType());
        if (value.getLandingUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLandingUrl());
        }
        if (value.getDeepLinkUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeepLinkUrl());
        }
      }
    };
    this.__deletionAdapterOfBannerInfo = new EntityDeletionOrUpdateAdapter<BannerInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `banner_info` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, BannerInfo value) {
        // Matches on id alone, so every other field of the passed banner is ignored.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM banner_info";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<BannerInfo> bannerInfoList) {
    __db.beginTransaction();
    try {
      // The adapter binds and executes the statement once per list element inside this single
      // transaction, so either the whole list is written or none of it is.
      __insertionAdapterOfBannerInfo.insert(bannerInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BannerInfo bannerInfo) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBannerInfo.handle(bannerInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally, so it goes
    // back for reuse even if the delete throws.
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
  public Flowable<List<BannerInfo>> getAll() {
    final String _sql = "SELECT * FROM banner_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom runs the Callable again and emits a new list whenever banner_info is reported
    // changed. This table-name array is what ties the stream to that table.
    return RxRoom.createFlowable(__db, new String[]{"banner_info"}, new Callable<List<BannerInfo>>() {
      @Override
      public List<BannerInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name on every run. getColumnIndexOrThrow fails the
          // query if a column is missing, and the finally block still closes the cursor.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
          final int _cursorIndexOfOpenType = _cursor.getColumnIndexOrThrow("openType");
          final int _cursorIndexOfLandingUrl = _cursor.getColumnIndexOrThrow("landingUrl");
          final int _cursorIndexOfDeepLinkUrl = _cursor.getColumnIndexOrThrow("deepLinkUrl");
          // Sized from the row count. An empty table yields an empty list, not null, which
          // AppDbHelper's size check then skips.
          final List<BannerInfo> _result = new ArrayList<BannerInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BannerInfo _item;
            _item = new BannerInfo();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when this Callable is garbage-collected, because every
        // re-run of call reuses the same statement.
        _statement.release();
      }
    });
  }
}
