/*
 * Implements ShoppingGuideDao on a Room database by pairing each operation with a prepared SQL
 * statement on the shopping_guide table. The constructor builds three reusable statement holders
 * once. Each write method wraps its statement in a transaction that commits only if no exception
 * escapes. getAll does no database work when called; it returns a Flowable whose query runs again
 * each time Room reports a change to shopping_guide, so writes through insertAll, delete or
 * deleteAll reach subscribers as new lists.
 */
package com.dalrira.easybuy.data.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dalrira.easybuy.data.db.entity.ShoppingGuide;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ShoppingGuideDao_Impl implements ShoppingGuideDao {
    /**
     * Every transaction in this class begins and ends on this database, and the three adapters and
     * the getAll query all use it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ShoppingGuide> __insertionAdapterOfShoppingGuide;

    private final EntityDeletionOrUpdateAdapter<ShoppingGuide> __deletionAdapterOfShoppingGuide;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ShoppingGuideDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Writes each guide with INSERT OR REPLACE, so a row whose id already exists is
        // overwritten rather than rejected.
        this.__insertionAdapterOfShoppingGuide = new EntityInsertionAdapter<ShoppingGuide>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL. If id is an integer primary key, SQLite
                // then assigns the next key, while a nonzero id names that exact row.
                return "INSERT OR REPLACE INTO `shopping_guide`(`id`,`imgUrl`,`openType`,`landingUrl`,`deepLinkUrl`,`guideTitle`,`guideDescription`,`guidePromotionsInfo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ShoppingGuide value) {
                // Bind positions 1 to 8 follow the column order of the INSERT list, so reordering
                // one side without the other puts values in the wrong columns. The null checks
                // send SQL NULL instead of passing null to bindString.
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
                if (value.getGuideTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getGuideTitle());
                }
                if (value.getGuideDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGuideDescription());
                }
                if (value.getGuidePromotionsInfo() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGuidePromotionsInfo());
                }
            }
        };
        // Deletion matches on id alone. Every other field of the passed guide is ignored, and an
        // id with no row deletes nothing.
        this.__deletionAdapterOfShoppingGuide = new EntityDeletionOrUpdateAdapter<ShoppingGuide>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `shopping_guide` WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ShoppingGuide value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // A single statement that deletes every row; acquire and release let repeated deleteAll
        // calls reuse it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM shopping_guide";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<ShoppingGuide> picks) {
        // All rows go in one transaction, so a failure on any row rolls back the whole batch, and
        // an empty list changes nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfShoppingGuide.insert(picks);
            // Marking success before endTransaction is what commits. If insert throws, this line
            // is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(ShoppingGuide pick) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfShoppingGuide.handle(pick);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it is returned even when the delete throws.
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
    public Flowable<List<ShoppingGuide>> getAll() {
        final String _sql = "SELECT * FROM shopping_guide";
        // There are zero bind arguments because the SQL has no placeholders. This same statement
        // object serves every re-query of the Flowable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table array tells Room which invalidations re-run call(); any change to
        // shopping_guide emits a freshly read list.
        return RxRoom.createFlowable(__db, new String[]{"shopping_guide"}, new Callable<List<ShoppingGuide>>() {
            @Override
            public List<ShoppingGuide> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once per query, so the row loop does
                    // not depend on the column order of SELECT *. A missing column throws here.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
                    final int _cursorIndexOfOpenType = _cursor.getColumnIndexOrThrow("openType");
                    final int _cursorIndexOfLandingUrl = _cursor.getColumnIndexOrThrow("landingUrl");
                    final int _cursorIndexOfDeepLinkUrl = _cursor.getColumnIndexOrThrow("deepLinkUrl");
                    final int _cursorIndexOfGuideTitle = _cursor.getColumnIndexOrThrow("guideTitle");
                    final int _cursorIndexOfGuideDescription = _cursor.getColumnIndexOrThrow("guideDescription");
                    final int _cursorIndexOfGuidePromotionsInfo = _cursor.getColumnIndexOrThrow("guidePromotionsInfo");
                    // The list is pre-sized to the row count, and an empty table yields an empty
                    // list, not null.
                    final List<ShoppingGuide> _result = new ArrayList<ShoppingGuide>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ShoppingGuide _item;
                        _item = new ShoppingGuide();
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
                        final String _tmpGuideTitle;
                        _tmpGuideTitle = _cursor.getString(_cursorIndexOfGuideTitle);
                        _item.setGuideTitle(_tmpGuideTitle);
                        final String _tmpGuideDescription;
                        _tmpGuideDescription = _cursor.getString(_cursorIndexOfGuideDescription);
                        _item.setGuideDescription(_tmpGuideDescription);
                        final String _tmpGuidePromotionsInfo;
                        _tmpGuidePromotionsInfo = _cursor.getString(_cursorIndexOfGuidePromotionsInfo);
                        _item.setGuidePromotionsInfo(_tmpGuidePromotionsInfo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a setter
                    // throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query statement is returned only when this callable is
                // garbage-collected, since every re-query of the Flowable needs it until then.
                _statement.release();
            }
        });
    }
}
