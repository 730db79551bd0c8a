/*
 * Supplies Room with the concrete template database. createOpenHelper hands Room a callback that
 * creates, drops and checks the single template_db table and records an identity row beside it. On
 * open, that callback stores the SQLite handle and starts invalidation tracking before running any
 * registered callbacks. templateDao builds one DAO bound to this database the first time it is
 * asked for, and clearAllTables empties the table inside a transaction.
 */
package com.minotor.mmzlibrary.model.rooms.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.minotor.mmzlibrary.model.rooms.dao.TemplateDao;
import com.minotor.mmzlibrary.model.rooms.dao.TemplateDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The Room implementation of the template store, written the way Room's processor writes it
 * (Room.databaseBuilder loads it by name): one table, template_db.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Written into room_master_table when the tables are created and passed to RoomOpenHelper twice
   * below; on open, RoomOpenHelper compares the stored value with it to judge whether the file
   * matches this schema.
   */
  private static final String IDENTITY_HASH = "mmz-template-db-v1";

  private volatile TemplateDao _templateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the Delegate is the schema version the file is expected to have.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is NOT NULL and the primary key, so two rows with the same id conflict;
        // template_value may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `template_db` (`id` TEXT NOT NULL, `template_value` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 with INSERT OR REPLACE keeps a single identity row however often
        // this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"" + IDENTITY_HASH + "\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped here; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `template_db`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added on the builder and may be null when none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored first because the tracker set up on the next line and the callbacks
        // after it work on the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of template_db: id TEXT, not null, first primary-key column;
        // template_value TEXT, nullable, not in the key; no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(2);
        _columns.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columns.put("template_value", new TableInfo.Column("template_value", "TEXT", false, 0));
        final TableInfo _info = new TableInfo("template_db", _columns,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // The table as actually found in the file after migration, compared field by field with
        // the expected shape.
        final TableInfo _existing = TableInfo.read(_db, "template_db");
        if (!_info.equals(_existing)) {
          // A mismatch aborts opening, and both descriptions go into the message.
          throw new IllegalStateException("Migration didn't properly handle template_db(com.minotor.mmzlibrary.model.rooms.entity.TemplateDBEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // Built with the file name from the configuration (mmz_template, from AppDatabase) and the
    // callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only template_db is tracked, so observers hear only of writes to that table.
    return new InvalidationTracker(this, "template_db");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction; endTransaction in finally closes it even if the
      // delete throws, and without setTransactionSuccessful the delete is rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `template_db`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public TemplateDao templateDao() {
    // Once built, the DAO is returned without taking the lock; volatile makes the fully built
    // instance visible to other threads.
    if (_templateDao != null) {
      return _templateDao;
    }
    synchronized (this) {
      // Checked again under the lock, so two threads arriving together still create only one
      // TemplateDao_Impl per database.
      if (_templateDao == null) {
        _templateDao = new TemplateDao_Impl(this);
      }
      return _templateDao;
    }
  }
}
