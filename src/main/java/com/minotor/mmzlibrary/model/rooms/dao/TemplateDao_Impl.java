/*
 * Room-based TemplateDao over the template_db table with columns id and template_value. The
 * constructor builds three statement adapters that share one RoomDatabase. Each write method runs
 * its adapter inside a transaction, and queryById reads through a pooled query and a cursor.
 */
package com.minotor.mmzlibrary.model.rooms.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.minotor.mmzlibrary.model.rooms.entity.TemplateDBEntity;

public class TemplateDao_Impl implements TemplateDao {
  /**
   * This is the database every adapter and transaction here works against; the adapters are built
   * with this same instance.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTemplateDBEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTemplateDBEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTemplateDBEntity;

  public TemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means that adding an entity whose id already exists overwrites that row
    // instead of failing.
    this.__insertionAdapterOfTemplateDBEntity = new EntityInsertionAdapter<TemplateDBEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `template_db`(`id`,`template_value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateDBEntity value) {
        // A null field is bound as SQL NULL instead of throwing; id goes to slot 1 and
        // templateString to slot 2, matching the column order of the query.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.templateString == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.templateString);
        }
      }
    };
    this.__deletionAdapterOfTemplateDBEntity = new EntityDeletionOrUpdateAdapter<TemplateDBEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the template_value of the passed entity plays no part
        // in deletion.
        return "DELETE FROM `template_db` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateDBEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfTemplateDBEntity = new EntityDeletionOrUpdateAdapter<TemplateDBEntity>(__db) {
      @Override
      public String createQuery() {
        // id fills both slot 1 (the new value) and slot 3 (the match), so a row's key never
        // changes through this update; OR ABORT stops the statement on a constraint conflict.
        return "UPDATE OR ABORT `template_db` SET `id` = ?,`template_value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateDBEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.templateString == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.templateString);
        }
        if (value.id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.id);
        }
      }
    };
  }

  @Override
  public void addTemplate(TemplateDBEntity... entities) {
    // The transaction makes all given entities land together or not at all:
    // setTransactionSuccessful is reached only if insert does not throw, and endTransaction in
    // finally commits or rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTemplateDBEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteTemplate(TemplateDBEntity... entities) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the number of rows affected across all entities; for example,
      // deleting three entities of which two exist in the table gives 2.
      _total +=__deletionAdapterOfTemplateDBEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateTemplate(TemplateDBEntity... entities) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count works the same way as in delete: an entity whose id matches no row adds 0 to the
      // total.
      _total +=__updateAdapterOfTemplateDBEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TemplateDBEntity queryById(String id) {
    // LIKE is used rather than =, so % and _ in the id act as wildcards, and SQLite compares ASCII
    // letters without regard to case; if several rows match, only the first one the cursor returns
    // is used.
    final String _sql = "SELECT * FROM template_db WHERE id LIKE ?";
    // acquire takes a pooled statement sized for one argument; the finally block closes the cursor
    // first and then releases the statement back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result has no such column,
      // instead of returning -1.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTemplateString = _cursor.getColumnIndexOrThrow("template_value");
      final TemplateDBEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new TemplateDBEntity();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.templateString = _cursor.getString(_cursorIndexOfTemplateString);
      } else {
        // When no row matches, the result is null rather than an empty entity, so callers must
        // check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
