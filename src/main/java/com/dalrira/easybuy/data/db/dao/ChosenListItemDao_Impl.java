/*
 * Stores and reads rows of the chosen_list table through the Room database passed to the
 * constructor. The constructor builds three statements once: an insert-or-replace that maps all
 * ten fields of a ChosenListItem, a delete keyed on id, and a delete of every row with one
 * categoryId. The write methods run these statements inside a transaction on that shared database.
 * The two read methods return Flowables that rerun their query whenever Room reports a change to
 * chosen_list, and they rebuild each row into a new ChosenListItem by column name.
 */
package com.dalrira.easybuy.data.db.dao;

import android.database.Cursor;

import com.dalrira.easybuy.data.db.entity.ChosenListItem;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ChosenListItemDao_Impl implements ChosenListItemDao {
  /**
   * Every statement, transaction and query in this class runs against this database, and each
   * adapter below is bound to it in the constructor.
   */
  private final android.arch.persistence.room.RoomDatabase __db;

  /**
   * Built once in the constructor and used by every insertAll call, so the SQL is not rebuilt per
   * call.
   */
  private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfChosenListItem;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter __deletionAdapterOfChosenListItem;

  /**
   * deleteAll acquires this statement before binding and hands it back in finally.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChosenListItemDao_Impl(android.arch.persistence.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChosenListItem = new android.arch.persistence.room.EntityInsertionAdapter<ChosenListItem>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that clashes with a stored row on a primary key or
        // unique constraint replaces that row instead of failing. Re-inserting a stored item
        // therefore overwrites it, and the ten placeholders are filled in column order by bind
        // below.
        return "INSERT OR REPLACE INTO `chosen_list`(`id`,`title`,`pic`,`price_status`,`price`,`coupon_money`,`shop_name`,`data_type`,`discounted_price`,`categoryId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ChosenListItem value) {
        // Placeholder indices start at 1 and must follow the column list in createQuery. id,
        // price_status and categoryId are bound with no null check, while each String field is
        // checked first so that a missing value is stored as SQL NULL.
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
        // price_status is bound as a number, while price, coupon_money and discounted_price are
        // stored as text exactly as the getters return them.
        stmt.bindLong(4, value.getPrice_status());
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrice());
        }
        if (value.getCoupon_money() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCoupon_money());
        }
        if (value.getShop_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShop_name());
        }
        if (value.getData_type() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getData_type());
        }
        if (value.getDiscounted_price() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDiscounted_price());
        }
        // categoryId fills the tenth placeholder, and deleteAll and getCategoryGoodsList select
        // rows by this value.
        stmt.bindLong(10, value.getCategoryId());
      }
    };
    this.__deletionAdapterOfChosenListItem = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<ChosenListItem>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row, so the other fields of the passed item play no part; an item
        // with the right id but outdated fields still removes the stored row.
        return "DELETE FROM `chosen_list` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ChosenListItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the rows of one category: deleteAll(3) deletes rows with categoryId 3, and
        // rows of every other category stay.
        final String _query = "DELETE FROM chosen_list WHERE categoryId = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<ChosenListItem> chosenListItems) {
    // The whole list lands or none of it does. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls back the rows already written.
    __db.beginTransaction();
    try {
      // Binds and executes the insert once per element in list order, so a later element with the
      // same key replaces an earlier one from the same list.
      __insertionAdapterOfChosenListItem.insert(chosenListItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ChosenListItem chosenListItem) {
    __db.beginTransaction();
    try {
      // handle binds the item's id and runs the delete; an id that is not stored removes nothing
      // and raises no error.
      __deletionAdapterOfChosenListItem.handle(chosenListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final int categoryId) {
    // The statement is acquired before the transaction begins and released in finally after the
    // transaction ends, so it is handed back even when the delete throws.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The single placeholder takes the categoryId, widened to long for bindLong.
      _stmt.bindLong(_argIndex, (long) categoryId);
      // The count of deleted rows is discarded because the method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ChosenListItem>> getAll() {
    final String _sql = "SELECT * FROM chosen_list";
    // The query has no placeholders, so it takes 0 arguments. The callable keeps this statement
    // and returns it to Room's pool only in finalize below.
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the callable and emits a new list each time chosen_list is invalidated by a
    // write, such as insertAll or deleteAll here, so subscribers see current rows without
    // subscribing again.
    return android.arch.persistence.room.RxRoom.createFlowable(__db, new String[]{"chosen_list"}, new Callable<List<ChosenListItem>>() {
      @Override
      public List<ChosenListItem> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name on each run rather than taken from the SELECT *
          // order, and a missing column throws IllegalArgumentException here.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
          final int _cursorIndexOfPriceStatus = _cursor.getColumnIndexOrThrow("price_status");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
          final int _cursorIndexOfCouponMoney = _cursor.getColumnIndexOrThrow("coupon_money");
          final int _cursorIndexOfShopName = _cursor.getColumnIndexOrThrow("shop_name");
          final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("data_type");
          final int _cursorIndexOfDiscountedPrice = _cursor.getColumnIndexOrThrow("discounted_price");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          // The list is presized to the row count, so an empty table yields an empty list, not
          // null.
          final List<ChosenListItem> _result = new ArrayList<ChosenListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChosenListItem _item;
            _item = new ChosenListItem();
            final long _tmpId;
            // Each column is copied through a setter into a fresh ChosenListItem, so every
            // emission holds new objects.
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
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final String _tmpCoupon_money;
            _tmpCoupon_money = _cursor.getString(_cursorIndexOfCouponMoney);
            _item.setCoupon_money(_tmpCoupon_money);
            final String _tmpShop_name;
            _tmpShop_name = _cursor.getString(_cursorIndexOfShopName);
            _item.setShop_name(_tmpShop_name);
            final String _tmpData_type;
            _tmpData_type = _cursor.getString(_cursorIndexOfDataType);
            _item.setData_type(_tmpData_type);
            final String _tmpDiscounted_price;
            _tmpDiscounted_price = _cursor.getString(_cursorIndexOfDiscountedPrice);
            _item.setDiscounted_price(_tmpDiscounted_price);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            _item.setCategoryId(_tmpCategoryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a setter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is garbage collected, because every
        // rerun of the Flowable queries with this same statement.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ChosenListItem>> getCategoryGoodsList(final int categoryId) {
    // Returns one category's rows with the highest id first: stored ids 5, 9 and 2 in that
    // category come back as 9, 5, 2.
    final String _sql = "SELECT * FROM chosen_list WHERE categoryId = ? ORDER BY id DESC";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The category is bound once, before the Flowable is built, so every rerun queries the same
    // categoryId. Reading a different category needs a new call.
    _statement.bindLong(_argIndex, (long) categoryId);
    // Watches the whole chosen_list table, so a write to any category causes a rerun and a new
    // emission, even if this category's rows did not change.
    return android.arch.persistence.room.RxRoom.createFlowable(__db, new String[]{"chosen_list"}, new Callable<List<ChosenListItem>>() {
      @Override
      public List<ChosenListItem> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("pic");
          final int _cursorIndexOfPriceStatus = _cursor.getColumnIndexOrThrow("price_status");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
          final int _cursorIndexOfCouponMoney = _cursor.getColumnIndexOrThrow("coupon_money");
          final int _cursorIndexOfShopName = _cursor.getColumnIndexOrThrow("shop_name");
          final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("data_type");
          final int _cursorIndexOfDiscountedPrice = _cursor.getColumnIndexOrThrow("discounted_price");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          // The row mapping is the same as in getAll, so a change to the table's columns has to be
          // made in both places.
          final List<ChosenListItem> _result = new ArrayList<ChosenListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChosenListItem _item;
            _item = new ChosenListItem();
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
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final String _tmpCoupon_money;
            _tmpCoupon_money = _cursor.getString(_cursorIndexOfCouponMoney);
            _item.setCoupon_money(_tmpCoupon_money);
            final String _tmpShop_name;
            _tmpShop_name = _cursor.getString(_cursorIndexOfShopName);
            _item.setShop_name(_tmpShop_name);
            final String _tmpData_type;
            _tmpData_type = _cursor.getString(_cursorIndexOfDataType);
            _item.setData_type(_tmpData_type);
            final String _tmpDiscounted_price;
            _tmpDiscounted_price = _cursor.getString(_cursorIndexOfDiscountedPrice);
            _item.setDiscounted_price(_tmpDiscounted_price);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            _item.setCategoryId(_tmpCategoryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, while the bound statement stays in use for the
          // next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
