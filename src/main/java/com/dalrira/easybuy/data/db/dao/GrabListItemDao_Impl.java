/*
 * Implements GrabListItemDao on a Room database. The constructor prepares an insert-or-replace
 * over eleven grab_list columns, a delete by id, and a delete of the whole table. insertAll,
 * delete and deleteAll each run their statement inside a transaction on the shared database.
 * getAll returns a Flowable that reruns SELECT * FROM grab_list whenever Room reports that the
 * table changed, and it maps each row into a new GrabListItem by column name.
 */
package com.dalrira.easybuy.data.db.dao;

import android.database.Cursor;

import com.dalrira.easybuy.data.db.entity.GrabListItem;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class GrabListItemDao_Impl implements GrabListItemDao {
  private final android.arch.persistence.room.RoomDatabase __db;

  /**
   * Built once in the constructor and used by every insertAll call.
   */
  private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfGrabListItem;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter __deletionAdapterOfGrabListItem;

  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GrabListItemDao_Impl(android.arch.persistence.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGrabListItem = new android.arch.persistence.room.EntityInsertionAdapter<GrabListItem>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a primary key or unique constraint is replaced rather than
        // rejected, so loading the same items again overwrites them. The eleven placeholders match
        // the column list in order.
        return "INSERT OR REPLACE INTO `grab_list`(`id`,`title`,`pic`,`price_status`,`price_txt`,`data_type`,`update_time`,`shop_name`,`prom_price`,`coupon_money`,`discounted_type_txt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, GrabListItem value) {
        // id and price_status are bound with no null check. Every text field becomes SQL NULL when
        // its getter returns null.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPic());
        }
        stmt.bindLong(4, value.getPrice_status());
        if (value.getPrice_txt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrice_txt());
        }
        if (value.getData_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData_type());
        }
        // update_time is stored as text exactly as its getter returns it, and nothing here parses
        // it.
        if (value.getUpdate_time() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdate_time());
        }
        if (value.getShop_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShop_name());
        }
        if (value.getProm_price() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProm_price());
        }
        if (value.getCoupon_money() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCoupon_money());
        }
        if (value.getDiscounted_type_txt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDiscounted_type_txt());
        }
      }
    };
    this.__deletionAdapterOfGrabListItem = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<GrabListItem>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone, so the other fields of the given item play no part.
        return "DELETE FROM `grab_list` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, GrabListItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, deleteAll empties grab_list entirely, unlike the chosen_list
        // version, which clears a single category.
        final String _query = "DELETE FROM grab_list";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<GrabListItem> items) {
    // The list insert is atomic. An exception on any element skips setTransactionSuccessful, and
    // endTransaction then rolls back the rows already written.
    __db.beginTransaction();
    try {
      // Executes the insert once per element in list order. An empty list writes nothing and
      // commits an empty transaction.
      __insertionAdapterOfGrabListItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(GrabListItem item) {
    __db.beginTransaction();
    try {
      // Binds the item's id and runs the delete; an id that is not in the table changes nothing
      // and throws nothing.
      __deletionAdapterOfGrabListItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally, so it is handed
    // back even if the delete fails.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count is dropped because the method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<GrabListItem>> getAll() {
    final String _sql = "SELECT * FROM grab_list";
    // The query has no placeholders, so it takes zero arguments. The statement stays alive across
    // reruns and is released in finalize.
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    // Each write to grab_list through this database makes Room rerun the query and emit a fresh
    // list.
    return android.arch.persistence.room.RxRoom.createFlowable(__db, new String[]{"grab_list"}, new Callable<List<GrabListItem>>() {
      @Override
      public List<GrabListItem> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indices are resolved by name on each run, and a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
          final int _cursorIndexOfPriceStatus = _cursor.getColumnIndexOrThrow("price_status");
          final int _cursorIndexOfPriceTxt = _cursor.getColumnIndexOrThrow("price_txt");
          final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("data_type");
          final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
          final int _cursorIndexOfShopName = _cursor.getColumnIndexOrThrow("shop_name");
          final int _cursorIndexOfPromPrice = _cursor.getColumnIndexOrThrow("prom_price");
          final int _cursorIndexOfCouponMoney = _cursor.getColumnIndexOrThrow("coupon_money");
          final int _cursorIndexOfDiscountedTypeTxt = _cursor.getColumnIndexOrThrow("discounted_type_txt");
          // The list is presized to the row count, so an empty table emits an empty list.
          final List<GrabListItem> _result = new ArrayList<GrabListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GrabListItem _item;
            _item = new GrabListItem();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpPic;
            _tmpPic = _cursor.getString(_cursorIndexOfPic);
            _item.setPic(_tmpPic);
            final int _tmpPrice_status;
            _tmpPrice_status = _cursor.getInt(_cursorIndexOfPriceStatus);
            _item.setPrice_status(_tmpPrice_status);
            final String _tmpPrice_txt;
            _tmpPrice_txt = _cursor.getString(_cursorIndexOfPriceTxt);
            _item.setPrice_txt(_tmpPrice_txt);
            final String _tmpData_type;
            _tmpData_type = _cursor.getString(_cursorIndexOfDataType);
            _item.setData_type(_tmpData_type);
            final String _tmpUpdate_time;
            _tmpUpdate_time = _cursor.getString(_cursorIndexOfUpdateTime);
            _item.setUpdate_time(_tmpUpdate_time);
            final String _tmpShop_name;
            _tmpShop_name = _cursor.getString(_cursorIndexOfShopName);
            _item.setShop_name(_tmpShop_name);
            final String _tmpProm_price;
            _tmpProm_price = _cursor.getString(_cursorIndexOfPromPrice);
            _item.setProm_price(_tmpProm_price);
            final String _tmpCoupon_money;
            _tmpCoupon_money = _cursor.getString(_cursorIndexOfCouponMoney);
            _item.setCoupon_money(_tmpCoupon_money);
            final String _tmpDiscounted_type_txt;
            _tmpDiscounted_type_txt = _cursor.getString(_cursorIndexOfDiscountedTypeTxt);
            _item.setDiscounted_type_txt(_tmpDiscounted_type_txt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only once the callable is garbage collected, because every
        // rerun queries with it.
        _statement.release();
      }
    });
  }
}
