package com.minotor.mmzlibrary.model.rooms.dao;

import android.arch.persistence.room.b_2;
import android.arch.persistence.room.c_2;
import android.arch.persistence.room.f;
import android.arch.persistence.room.i;
import android.database.Cursor;

import com.minotor.mmzlibrary.model.rooms.entity.TemplateDBEntity;

/**
 * Each write bracketing runs begin, adapter call, setTransactionSuccessful, then endTransaction in
 * finally; the success mark is only reached when the adapter call returns normally.
 */
public class TemplateDao_Impl implements TemplateDao {
  private final f __db;

  private final c_2 __insertionAdapterOfTemplateDBEntity;

  private final b_2 __deletionAdapterOfTemplateDBEntity;

  private final b_2 __updateAdapterOfTemplateDBEntity;

  public TemplateDao_Impl(f __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateDBEntity = new c_2<TemplateDBEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row that conflicts on a unique key is replaced instead of the insert
        // failing.
        return "INSERT OR REPLACE INTO `template_db`(`id`,`template_value`) VALUES (?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.f stmt, TemplateDBEntity value) {
        // Null fields take the other branch rather than passing null through; placeholder 1 is id,
        // 2 is template_value.
        if (value.id == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.id);
        }
        if (value.templateString == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.templateString);
        }
      }
    };
    this.__deletionAdapterOfTemplateDBEntity = new b_2<TemplateDBEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone; the entity's other fields play no part.
        return "DELETE FROM `template_db` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.f stmt, TemplateDBEntity value) {
        if (value.id == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.id);
        }
      }
    };
    this.__updateAdapterOfTemplateDBEntity = new b_2<TemplateDBEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement. The row is found by the
        // entity's own id, so this cannot change an id.
        return "UPDATE OR ABORT `template_db` SET `id` = ?,`template_value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.f stmt, TemplateDBEntity value) {
        if (value.id == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.id);
        }
        if (value.templateString == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.templateString);
        }
        // Placeholder 3 is the WHERE id and always carries the same value as placeholder 1.
        if (value.id == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.id);
        }
      }
    };
  }

  @Override
  public void addTemplate(TemplateDBEntity... entities) {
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
      // The count is returned from inside try; the finally block still ends the transaction before
      // the caller receives it.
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
      _total +=__updateAdapterOfTemplateDBEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TemplateDBEntity queryById(String id) {
    final String _sql = "SELECT * FROM template_db WHERE id LIKE ?";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    // A null id takes the other branch rather than being passed through.
    if (id == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so a missing column throws instead of reading the wrong index.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTemplateString = _cursor.getColumnIndexOrThrow("template_value");
      final TemplateDBEntity _result;
      // Only the first matching row is read; no match yields null and further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new TemplateDBEntity();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.templateString = _cursor.getString(_cursorIndexOfTemplateString);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including when a column lookup throws.
      _cursor.close();
      _statement.b();
    }
  }
}
