/*
 * Implements CategoryListItemDao on a Room database with prepared SQL against the category_list
 * table. The constructor builds an insert adapter, a delete adapter and a shared delete-all
 * statement on one database. Every write runs between begin and end of a transaction that is
 * marked successful only after the statement returns. getAll feeds a Flowable that re-reads the
 * whole table through a cursor into CategoryListItem objects.
 */
package com.dalrira.easybuy.data.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrira.easybuy.data.db.entity.CategoryListItem;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CategoryListItemDao_Impl implements CategoryListItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CategoryListItem> __insertionAdapterOfCategoryListItem;

  private final EntityDeletionOrUpdateAdapter<CategoryListItem> __deletionAdapterOfCategoryListItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoryListItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryListItem = new EntityInsertionAdapter<CategoryListItem>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is written as NULL through nullif, while cate_id is stored exactly as given.
        // OR REPLACE swaps in the new row when the insert clashes.
        return "INSERT OR REPLACE INTO `category_list`(`id`,`cate_id`,`name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, CategoryListItem value) {
        stmt.bindLong(1, value.getId());
        // cate_id is bound as a long. name becomes NULL when absent, since bindString rejects
        // null.
        stmt.bindLong(2, value.getCate_id());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    this.__deletionAdapterOfCategoryListItem = new EntityDeletionOrUpdateAdapter<CategoryListItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `category_list` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, CategoryListItem value) {
        // Only the id is bound, so two items sharing a cate_id but differing in id are deleted
        // separately.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category_list";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CategoryListItem> categoryListItemList) {
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction; an exception on any element leaves the table
      // as it was.
      __insertionAdapterOfCategoryListItem.insert(categoryListItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CategoryListItem categoryListItem) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCategoryListItem.handle(categoryListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired outside the try and released in finally, so the shared statement is handed back
    // whether or not the delete succeeds.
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
  public Flowable<List<CategoryListItem>> getAll() {
    final String _sql = "SELECT * FROM category_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs the query and emits again whenever category_list is reported changed, so subscribers
    // see every committed insert or delete.
    return RxRoom.createFlowable(__db, new String[]{"category_list"}, new Callable<List<CategoryListItem>>() {
      @Override
      public List<CategoryListItem> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCateId = _cursor.getColumnIndexOrThrow("cate_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // An empty table produces an empty list rather than null, and the cursor is closed in
          // finally after every run.
          final List<CategoryListItem> _result = new ArrayList<CategoryListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryListItem _item;
            _item = new CategoryListItem();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpCate_id;
            _tmpCate_id = _cursor.getInt(_cursorIndexOfCateId);
            _item.setCate_id(_tmpCate_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Frees the reused query object once this Callable is collected, not after each emission.
        _statement.release();
      }
    });
  }
}
