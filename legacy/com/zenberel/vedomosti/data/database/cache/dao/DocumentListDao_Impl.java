/*
 * Stores and reads rows of the documents_list table through the Room database passed to the
 * constructor. The constructor builds one insertion adapter, and insert runs it inside a
 * try/finally opened and closed by calls on __db. getDocumentsList runs a SELECT with one id
 * parameter and turns at most one matching row into a DocumentsListEntity.
 */
package com.zenberel.vedomosti.data.database.cache.dao;

import android.database.Cursor;

import com.zenberel.vedomosti.data.database.cache.entities.lists.DocumentsListEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class DocumentListDao_Impl implements DocumentListDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert, so its bind method must keep the
   * placeholder order of the column list in its SQL.
   */
  private final EntityInsertionAdapter<DocumentsListEntity> __insertionAdapterOfDocumentsListEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DocumentListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentsListEntity = new EntityInsertionAdapter<DocumentsListEntity>(__db) {
      // SQL the statement is compiled from
      @Override
      public String e() {
        // With OR REPLACE, a row that collides with an existing one on a unique constraint
        // replaces the old row instead of failing, so inserting the same list twice updates it.
        return "INSERT OR REPLACE INTO `documents_list` (`id`,`header`,`custom_tItle`,`template`,`last_updated_at`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentsListEntity value) {
        // Placeholders count from 1 and follow the column list: b() fills id, a() header, e()
        // custom_tItle, d() template and c() last_updated_at.
        stmt.bindLong(1, value.b());
        // Each text column may be null, so a null value is bound as SQL NULL instead of going
        // through bindString.
        if (value.a() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.a());
        }
        if (value.e() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.e());
        }
        if (value.d() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.d());
        }
        stmt.bindLong(5, value.c());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM documents_list WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DocumentsListEntity list) {
    __db.d();
    __db.e();
    try {
      // The adapter's long result goes back to the caller unchanged, and __db.B() is reached only
      // if that call did not throw.
      final long _result = __insertionAdapterOfDocumentsListEntity.k(list);
      __db.B();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public DocumentsListEntity getDocumentsList(final long id) {
    final String _sql = "SELECT * FROM documents_list WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
      final int _cursorIndexOfHeader = CursorUtil.e(_cursor, "header");
      final int _cursorIndexOfCustomTItle = CursorUtil.e(_cursor, "custom_tItle");
      final int _cursorIndexOfTemplate = CursorUtil.e(_cursor, "template");
      final int _cursorIndexOfLastUpdatedAt = CursorUtil.e(_cursor, "last_updated_at");
      final DocumentsListEntity _result;
      // Only the first row is read, and an id with no match returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        // id and last_updated_at are read as primitive longs with no null check, while each text
        // column is checked with isNull so that NULL stays null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpHeader;
        if (_cursor.isNull(_cursorIndexOfHeader)) {
          _tmpHeader = null;
        } else {
          _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
        }
        final String _tmpCustomTitle;
        if (_cursor.isNull(_cursorIndexOfCustomTItle)) {
          _tmpCustomTitle = null;
        } else {
          _tmpCustomTitle = _cursor.getString(_cursorIndexOfCustomTItle);
        }
        final String _tmpTemplate;
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _tmpTemplate = null;
        } else {
          _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
        }
        final long _tmpLastUpdatedAt;
        _tmpLastUpdatedAt = _cursor.getLong(_cursorIndexOfLastUpdatedAt);
        _result = new DocumentsListEntity(_tmpId,_tmpHeader,_tmpCustomTitle,_tmpTemplate,_tmpLastUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Running in the finally frees the cursor and hands the pooled query back even when reading
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column maps to a long or a String, so no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
