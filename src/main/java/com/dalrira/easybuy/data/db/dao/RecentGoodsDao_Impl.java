/*
 * Reads and writes rows of the recent_goods table as RecentGoods objects through a RoomDatabase.
 * The constructor prepares the insert, update and delete statements once, and each write method
 * runs its statement inside a transaction that is marked successful only after the statement
 * finishes, so an exception rolls it back. Read methods bind their arguments into a pooled
 * RoomSQLiteQuery in placeholder order, copy each cursor row into a new RecentGoods by column
 * name, and release the query. The list queries sort by frequency, then timestamp, then
 * coupon_money, all descending. The two Flowable variants keep their query and rerun it whenever
 * the recent_goods table is invalidated.
 */
package com.dalrira.easybuy.data.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.dalrira.easybuy.data.db.entity.RecentGoods;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One instance holds the database and its prepared statements, and every call on this DAO shares
 * them.
 */
public class RecentGoodsDao_Impl implements RecentGoodsDao {
  /**
   * Supplies the transactions, queries and compiled statements used by every method below.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE, so a new row that conflicts with an existing key
   * overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRecentGoods;

  /**
   * Rewrites every column of the row matched by goods_id; update uses it for each entity it is
   * given.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecentGoods;

  /**
   * Shared DELETE-all statement; deleteAll must pair each acquire with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement whose single placeholder is bound on each deleteEpired call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEpired;

  /**
   * Only builds the adapters and statement holders; each one supplies its SQL through createQuery.
   */
  public RecentGoodsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentGoods = new EntityInsertionAdapter<RecentGoods>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `recent_goods`(`goods_id`,`mall_pkg`,`mall_name`,`timestamp`,`frequency`,`coupon_money`,`coupon_status`,`has_shown`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentGoods value) {
        // Placeholders are 1-based and follow the column list in createQuery, so the binding order
        // must match it exactly: goods_id is slot 1 and has_shown is slot 8.
        stmt.bindLong(1, value.getGoods_id());
        // A null string goes through bindNull because Android's bindString rejects null values.
        if (value.getMall_pkg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMall_pkg());
        }
        if (value.getMall_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMall_name());
        }
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getFrequency());
        stmt.bindLong(6, value.getCoupon_money());
        stmt.bindLong(7, value.getCoupon_status());
        stmt.bindLong(8, value.getHas_shown());
      }
    };
    this.__updateAdapterOfRecentGoods = new EntityDeletionOrUpdateAdapter<RecentGoods>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops on a constraint violation, and the exception then leaves update's
        // transaction unmarked, so earlier entities in the same batch roll back too.
        return "UPDATE OR ABORT `recent_goods` SET `goods_id` = ?,`mall_pkg` = ?,`mall_name` = ?,`timestamp` = ?,`frequency` = ?,`coupon_money` = ?,`coupon_status` = ?,`has_shown` = ? WHERE `goods_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentGoods value) {
        // Slots 1 to 8 set the new values and slot 9 is the WHERE key; both come from getGoods_id,
        // so an entity can only update the row that already has its own id.
        stmt.bindLong(1, value.getGoods_id());
        if (value.getMall_pkg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMall_pkg());
        }
        if (value.getMall_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMall_name());
        }
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getFrequency());
        stmt.bindLong(6, value.getCoupon_money());
        stmt.bindLong(7, value.getCoupon_status());
        stmt.bindLong(8, value.getHas_shown());
        stmt.bindLong(9, value.getGoods_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recent_goods";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recent_goods WHERE timestamp < ?";
        return _query;
      }
    };
  }

  /**
   * Inserts all the given entities in one transaction, so either every row is written or, if one
   * insert throws, none is; an empty array commits an empty transaction.
   */
  @Override
  public void insertRecentGoods(RecentGoods... goods) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecentGoods.insert(goods);
      // Reached only if every insert returned normally; without this call endTransaction would
      // roll the inserts back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed, summed across entities by handleMultiple; an entity whose
   * goods_id has no row adds 0 and is not inserted, so updating ids 3 and 4 when only 3 exists
   * returns 1.
   */
  @Override
  public int update(RecentGoods... goods) {
    int _result = 0;
    __db.beginTransaction();
    try {
      _result += __updateAdapterOfRecentGoods.handleMultiple(goods);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row and returns how many were deleted, which is 0 on an empty table.
   */
  @Override
  public int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Runs in finally, after endTransaction, so the shared statement goes back for the next
      // caller even when the delete threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes rows whose timestamp is strictly below time and returns the count: with time 1000, a
   * row stamped 999 is deleted and a row stamped 1000 stays. The caller must pass time in the same
   * unit that is stored in timestamp.
   */
  @Override
  public int deleteEpired(long time) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEpired.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, time);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEpired.release(_stmt);
    }
  }

  /**
   * Returns a Flowable that runs the query when subscribed and again each time RxRoom sees the
   * recent_goods table invalidated, emitting a fresh full list each time.
   */
  @Override
  public Flowable<List<RecentGoods>> getAllForRxJava() {
    // For example, rows with (frequency 7, timestamp 50), (5, 200) and (5, 100) come out in that
    // order; coupon_money only breaks ties where both frequency and timestamp are equal.
    final String _sql = "SELECT * FROM recent_goods ORDER BY frequency DESC,timestamp DESC, coupon_money DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom watches only the tables named in this array, so a change to any other table does not
    // trigger a rerun.
    return RxRoom.createFlowable(__db, new String[]{"recent_goods"}, new Callable<List<RecentGoods>>() {
      @Override
      public List<RecentGoods> call() throws Exception {
        // The same statement is run on every emission, so it stays acquired for the life of the
        // Flowable instead of being released after each call.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goods_id");
          final int _cursorIndexOfMallPkg = _cursor.getColumnIndexOrThrow("mall_pkg");
          final int _cursorIndexOfMallName = _cursor.getColumnIndexOrThrow("mall_name");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
          final int _cursorIndexOfCouponMoney = _cursor.getColumnIndexOrThrow("coupon_money");
          final int _cursorIndexOfCouponStatus = _cursor.getColumnIndexOrThrow("coupon_status");
          final int _cursorIndexOfHasShown = _cursor.getColumnIndexOrThrow("has_shown");
          // The list capacity is taken from the row count; an empty table gives an empty list, not
          // null.
          final List<RecentGoods> _result = new ArrayList<RecentGoods>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentGoods _item;
            _item = new RecentGoods();
            final long _tmpGoods_id;
            _tmpGoods_id = _cursor.getLong(_cursorIndexOfGoodsId);
            _item.setGoods_id(_tmpGoods_id);
            final String _tmpMall_pkg;
            _tmpMall_pkg = _cursor.getString(_cursorIndexOfMallPkg);
            _item.setMall_pkg(_tmpMall_pkg);
            final String _tmpMall_name;
            _tmpMall_name = _cursor.getString(_cursorIndexOfMallName);
            _item.setMall_name(_tmpMall_name);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpFrequency;
            _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
            _item.setFrequency(_tmpFrequency);
            final int _tmpCoupon_money;
            _tmpCoupon_money = _cursor.getInt(_cursorIndexOfCouponMoney);
            _item.setCoupon_money(_tmpCoupon_money);
            final int _tmpCoupon_status;
            _tmpCoupon_status = _cursor.getInt(_cursorIndexOfCouponStatus);
            _item.setCoupon_status(_tmpCoupon_status);
            final int _tmpHas_shown;
            _tmpHas_shown = _cursor.getInt(_cursorIndexOfHasShown);
            _item.setHas_shown(_tmpHas_shown);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query to the pool only when the Callable is garbage-collected, because call()
      // reuses the statement on every emission.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query and ordering as getAllForRxJava once, on the calling thread, and releases
   * the statement as soon as mapping is done.
   */
  @Override
  public List<RecentGoods> getAll() {
    final String _sql = "SELECT * FROM recent_goods ORDER BY frequency DESC,timestamp DESC, coupon_money DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goods_id");
      final int _cursorIndexOfMallPkg = _cursor.getColumnIndexOrThrow("mall_pkg");
      final int _cursorIndexOfMallName = _cursor.getColumnIndexOrThrow("mall_name");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
      final int _cursorIndexOfCouponMoney = _cursor.getColumnIndexOrThrow("coupon_money");
      final int _cursorIndexOfCouponStatus = _cursor.getColumnIndexOrThrow("coupon_status");
      final int _cursorIndexOfHasShown = _cursor.getColumnIndexOrThrow("has_shown");
      final List<RecentGoods> _result = new ArrayList<RecentGoods>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecentGoods _item;
        _item = new RecentGoods();
        final long _tmpGoods_id;
        _tmpGoods_id = _cursor.getLong(_cursorIndexOfGoodsId);
        _item.setGoods_id(_tmpGoods_id);
        final String _tmpMall_pkg;
        _tmpMall_pkg = _cursor.getString(_cursorIndexOfMallPkg);
        _item.setMall_pkg(_tmpMall_pkg);
        final String _tmpMall_name;
        _tmpMall_name = _cursor.getString(_cursorIndexOfMallName);
        _item.setMall_name(_tmpMall_name);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        _item.setFrequency(_tmpFrequency);
        final int _tmpCoupon_money;
        _tmpCoupon_money = _cursor.getInt(_cursorIndexOfCouponMoney);
        _item.setCoupon_money(_tmpCoupon_money);
        final int _tmpCoupon_status;
        _tmpCoupon_status = _cursor.getInt(_cursorIndexOfCouponStatus);
        _item.setCoupon_status(_tmpCoupon_status);
        final int _tmpHas_shown;
        _tmpHas_shown = _cursor.getInt(_cursorIndexOfHasShown);
        _item.setHas_shown(_tmpHas_shown);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run in finally, so the cursor closes and the pooled query returns even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the rows whose mall_pkg is in mallPkgs and queries again on each table change; the
   * package list is fixed at call time, because the placeholders are built and bound here, outside
   * the Callable.
   */
  @Override
  public Flowable<List<RecentGoods>> getAllByMallForRxJava(List<String> mallPkgs) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM recent_goods ");
    _stringBuilder.append(" WHERE mall_pkg IN (");
    final int _inputSize = mallPkgs.size();
    // Adds one placeholder per element, so three packages give IN (?,?,?), and _argCount must
    // equal that number when acquire is called.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" ORDER BY frequency DESC,timestamp DESC, coupon_money DESC");
    final String _sql = _stringBuilder.toString();
    int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : mallPkgs) {
      // A null package is bound as SQL NULL, which never compares equal under IN, so it matches no
      // row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createFlowable(__db, new String[]{"recent_goods"}, new Callable<List<RecentGoods>>() {
      @Override
      public List<RecentGoods> call() throws Exception {
        // Every emission rereads the table with the package arguments bound once above.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goods_id");
          final int _cursorIndexOfMallPkg = _cursor.getColumnIndexOrThrow("mall_pkg");
          final int _cursorIndexOfMallName = _cursor.getColumnIndexOrThrow("mall_name");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
          final int _cursorIndexOfCouponMoney = _cursor.getColumnIndexOrThrow("coupon_money");
          final int _cursorIndexOfCouponStatus = _cursor.getColumnIndexOrThrow("coupon_status");
          final int _cursorIndexOfHasShown = _cursor.getColumnIndexOrThrow("has_shown");
          final List<RecentGoods> _result = new ArrayList<RecentGoods>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentGoods _item_1;
            _item_1 = new RecentGoods();
            final long _tmpGoods_id;
            _tmpGoods_id = _cursor.getLong(_cursorIndexOfGoodsId);
            _item_1.setGoods_id(_tmpGoods_id);
            final String _tmpMall_pkg;
            _tmpMall_pkg = _cursor.getString(_cursorIndexOfMallPkg);
            _item_1.setMall_pkg(_tmpMall_pkg);
            final String _tmpMall_name;
            _tmpMall_name = _cursor.getString(_cursorIndexOfMallName);
            _item_1.setMall_name(_tmpMall_name);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item_1.setTimestamp(_tmpTimestamp);
            final int _tmpFrequency;
            _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
            _item_1.setFrequency(_tmpFrequency);
            final int _tmpCoupon_money;
            _tmpCoupon_money = _cursor.getInt(_cursorIndexOfCouponMoney);
            _item_1.setCoupon_money(_tmpCoupon_money);
            final int _tmpCoupon_status;
            _tmpCoupon_status = _cursor.getInt(_cursorIndexOfCouponStatus);
            _item_1.setCoupon_status(_tmpCoupon_status);
            final int _tmpHas_shown;
            _tmpHas_shown = _cursor.getInt(_cursorIndexOfHasShown);
            _item_1.setHas_shown(_tmpHas_shown);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking form of getAllByMallForRxJava, with the same SQL, bindings and sort order.
   */
  @Override
  public List<RecentGoods> getAllByMall(List<String> mallPkgs) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM recent_goods ");
    _stringBuilder.append(" WHERE mall_pkg IN (");
    final int _inputSize = mallPkgs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" ORDER BY frequency DESC,timestamp DESC, coupon_money DESC");
    final String _sql = _stringBuilder.toString();
    int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : mallPkgs) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The query runs only after every package slot is bound.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goods_id");
      final int _cursorIndexOfMallPkg = _cursor.getColumnIndexOrThrow("mall_pkg");
      final int _cursorIndexOfMallName = _cursor.getColumnIndexOrThrow("mall_name");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
      final int _cursorIndexOfCouponMoney = _cursor.getColumnIndexOrThrow("coupon_money");
      final int _cursorIndexOfCouponStatus = _cursor.getColumnIndexOrThrow("coupon_status");
      final int _cursorIndexOfHasShown = _cursor.getColumnIndexOrThrow("has_shown");
      final List<RecentGoods> _result = new ArrayList<RecentGoods>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecentGoods _item_1;
        _item_1 = new RecentGoods();
        final long _tmpGoods_id;
        _tmpGoods_id = _cursor.getLong(_cursorIndexOfGoodsId);
        _item_1.setGoods_id(_tmpGoods_id);
        final String _tmpMall_pkg;
        _tmpMall_pkg = _cursor.getString(_cursorIndexOfMallPkg);
        _item_1.setMall_pkg(_tmpMall_pkg);
        final String _tmpMall_name;
        _tmpMall_name = _cursor.getString(_cursorIndexOfMallName);
        _item_1.setMall_name(_tmpMall_name);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1.setTimestamp(_tmpTimestamp);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        _item_1.setFrequency(_tmpFrequency);
        final int _tmpCoupon_money;
        _tmpCoupon_money = _cursor.getInt(_cursorIndexOfCouponMoney);
        _item_1.setCoupon_money(_tmpCoupon_money);
        final int _tmpCoupon_status;
        _tmpCoupon_status = _cursor.getInt(_cursorIndexOfCouponStatus);
        _item_1.setCoupon_status(_tmpCoupon_status);
        final int _tmpHas_shown;
        _tmpHas_shown = _cursor.getInt(_cursorIndexOfHasShown);
        _item_1.setHas_shown(_tmpHas_shown);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most count rows from the given malls that still have has_shown = 0, highest ranked
   * first by the shared ordering.
   */
  @Override
  public List<RecentGoods> getRecentGoodsListByMall(List<String> mallPkgs, int count) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM recent_goods ");
    _stringBuilder.append(" WHERE mall_pkg IN (");
    final int _inputSize = mallPkgs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // Only rows not yet marked as shown qualify; updateShownStatusByIds is the method here that
    // changes this flag.
    _stringBuilder.append(" AND has_shown = 0");
    _stringBuilder.append(" ORDER BY frequency DESC,timestamp DESC, coupon_money DESC");
    _stringBuilder.append(" LIMIT ");
    // LIMIT takes a bound parameter that comes after all the package placeholders.
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One extra slot holds the LIMIT value, so two packages give 3 arguments.
    int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : mallPkgs) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // With packages bound at slots 1 and 2, count binds at slot 3, matching the last ? in the SQL.
    // In SQLite, 0 returns an empty list and a negative count removes the limit.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goods_id");
      final int _cursorIndexOfMallPkg = _cursor.getColumnIndexOrThrow("mall_pkg");
      final int _cursorIndexOfMallName = _cursor.getColumnIndexOrThrow("mall_name");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
      final int _cursorIndexOfCouponMoney = _cursor.getColumnIndexOrThrow("coupon_money");
      final int _cursorIndexOfCouponStatus = _cursor.getColumnIndexOrThrow("coupon_status");
      final int _cursorIndexOfHasShown = _cursor.getColumnIndexOrThrow("has_shown");
      final List<RecentGoods> _result = new ArrayList<RecentGoods>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecentGoods _item_1;
        _item_1 = new RecentGoods();
        final long _tmpGoods_id;
        _tmpGoods_id = _cursor.getLong(_cursorIndexOfGoodsId);
        _item_1.setGoods_id(_tmpGoods_id);
        final String _tmpMall_pkg;
        _tmpMall_pkg = _cursor.getString(_cursorIndexOfMallPkg);
        _item_1.setMall_pkg(_tmpMall_pkg);
        final String _tmpMall_name;
        _tmpMall_name = _cursor.getString(_cursorIndexOfMallName);
        _item_1.setMall_name(_tmpMall_name);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1.setTimestamp(_tmpTimestamp);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        _item_1.setFrequency(_tmpFrequency);
        final int _tmpCoupon_money;
        _tmpCoupon_money = _cursor.getInt(_cursorIndexOfCouponMoney);
        _item_1.setCoupon_money(_tmpCoupon_money);
        final int _tmpCoupon_status;
        _tmpCoupon_status = _cursor.getInt(_cursorIndexOfCouponStatus);
        _item_1.setCoupon_status(_tmpCoupon_status);
        final int _tmpHas_shown;
        _tmpHas_shown = _cursor.getInt(_cursorIndexOfHasShown);
        _item_1.setHas_shown(_tmpHas_shown);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by goods_id and returns null when no row matches.
   */
  @Override
  public RecentGoods getGoodsById(long id) {
    final String _sql = "SELECT * FROM recent_goods WHERE goods_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goods_id");
      final int _cursorIndexOfMallPkg = _cursor.getColumnIndexOrThrow("mall_pkg");
      final int _cursorIndexOfMallName = _cursor.getColumnIndexOrThrow("mall_name");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
      final int _cursorIndexOfCouponMoney = _cursor.getColumnIndexOrThrow("coupon_money");
      final int _cursorIndexOfCouponStatus = _cursor.getColumnIndexOrThrow("coupon_status");
      final int _cursorIndexOfHasShown = _cursor.getColumnIndexOrThrow("has_shown");
      final RecentGoods _result;
      // moveToFirst is false on an empty result, which selects the null branch; any rows after the
      // first are ignored.
      if(_cursor.moveToFirst()) {
        _result = new RecentGoods();
        final long _tmpGoods_id;
        _tmpGoods_id = _cursor.getLong(_cursorIndexOfGoodsId);
        _result.setGoods_id(_tmpGoods_id);
        final String _tmpMall_pkg;
        _tmpMall_pkg = _cursor.getString(_cursorIndexOfMallPkg);
        _result.setMall_pkg(_tmpMall_pkg);
        final String _tmpMall_name;
        _tmpMall_name = _cursor.getString(_cursorIndexOfMallName);
        _result.setMall_name(_tmpMall_name);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        _result.setFrequency(_tmpFrequency);
        final int _tmpCoupon_money;
        _tmpCoupon_money = _cursor.getInt(_cursorIndexOfCouponMoney);
        _result.setCoupon_money(_tmpCoupon_money);
        final int _tmpCoupon_status;
        _tmpCoupon_status = _cursor.getInt(_cursorIndexOfCouponStatus);
        _result.setCoupon_status(_tmpCoupon_status);
        final int _tmpHas_shown;
        _tmpHas_shown = _cursor.getInt(_cursorIndexOfHasShown);
        _result.setHas_shown(_tmpHas_shown);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets has_shown to the given value on every row whose goods_id is in ids and returns the number
   * of rows changed.
   */
  @Override
  public int updateShownStatusByIds(List<Long> ids, int hasShown) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE recent_goods");
    _stringBuilder.append(" SET has_shown = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE goods_id IN (");
    // The number of placeholders depends on ids, so the statement is compiled for each call
    // instead of being shared.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, hasShown);
    // Slot 1 holds hasShown, so the ids start at slot 2: ids [7, 9] bind at slots 2 and 3 of SET
    // has_shown = ? WHERE goods_id IN (?,?).
    _argIndex = 2;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows whose goods_id appears in ids and returns how many were removed; an id with
   * no row adds nothing.
   */
  @Override
  public int deleteByIds(List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM recent_goods");
    _stringBuilder.append(" WHERE goods_id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // The ids bind from slot 1 because this statement has no other parameter; a duplicate id only
    // repeats a value in the IN list, and its row is deleted once.
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
