/*
 * Saves and lists rows of the rubric_list table, each tied to a document list by document_list_id,
 * through the Room database given to the constructor. The constructor builds an insertion adapter
 * whose seven placeholders are filled in the order of its column list. insert runs that adapter
 * inside a try/finally bracketed by calls on __db. getListsByDocumentListId selects every row for
 * one document list, oldest saved_at first, and maps each row to a DocumentListListsEntity.
 */
package com.zenberel.vedomosti.data.database.cache.dao;

import android.database.Cursor;

import com.zenberel.vedomosti.data.database.cache.entities.DocumentListListsEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DocumentListListDao_Impl implements DocumentListListDao {
  private final RoomDatabase __db;

  /**
   * Created once and shared by all inserts; a new column needs the SQL list, the bind positions
   * and the read-side constructor call changed together.
   */
  private final EntityInsertionAdapter<DocumentListListsEntity> __insertionAdapterOfDocumentListListsEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public DocumentListListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentListListsEntity = new EntityInsertionAdapter<DocumentListListsEntity>(__db) {
      // SQL the statement is compiled from
      @Override
      public String e() {
        // OR REPLACE makes a row that clashes with an existing one on a unique constraint
        // overwrite it instead of aborting the insert.
        return "INSERT OR REPLACE INTO `rubric_list` (`document_list_id`,`rubric_list_id`,`template`,`header`,`relative_url`,`saved_at`,`slug`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentListListsEntity value) {
        // a() fills document_list_id and d() fills rubric_list_id, both as longs; saved_at at
        // position 6 is the only other column bound without a null check.
        stmt.bindLong(1, value.a());
        stmt.bindLong(2, value.d());
        // The four text columns (template, header, relative_url, slug) bind SQL NULL when the
        // value is null.
        if (value.g() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.g());
        }
        if (value.b() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.b());
        }
        if (value.c() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.c());
        }
        stmt.bindLong(6, value.e());
        if (value.f() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.f());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM rubric_list WHERE document_list_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DocumentListListsEntity rubricList) {
    __db.d();
    __db.e();
    try {
      // The adapter's long result is passed back to the caller; if the call throws, __db.B() is
      // skipped and only the finally runs.
      final long _result = __insertionAdapterOfDocumentListListsEntity.k(rubricList);
      __db.B();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public List<DocumentListListsEntity> getListsByDocumentListId(final long id) {
    // ORDER BY saved_at sorts ascending: rows saved at 300, 100 and 200 come back in the order
    // 100, 200, 300.
    final String _sql = "SELECT * FROM rubric_list WHERE document_list_id = ? ORDER BY saved_at";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocumentListId = CursorUtil.e(_cursor, "document_list_id");
      final int _cursorIndexOfRubricListId = CursorUtil.e(_cursor, "rubric_list_id");
      final int _cursorIndexOfTemplate = CursorUtil.e(_cursor, "template");
      final int _cursorIndexOfHeader = CursorUtil.e(_cursor, "header");
      final int _cursorIndexOfRelativeUrl = CursorUtil.e(_cursor, "relative_url");
      final int _cursorIndexOfSavedAt = CursorUtil.e(_cursor, "saved_at");
      final int _cursorIndexOfSlug = CursorUtil.e(_cursor, "slug");
      // The list is sized to the row count up front, and a document list with no rows gives an
      // empty list, never null.
      final List<DocumentListListsEntity> _result = new ArrayList<DocumentListListsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentListListsEntity _item;
        final long _tmpDocumentListId;
        // The two ids and saved_at are read as primitive longs, and each text column is checked
        // with isNull first so NULL maps to null.
        _tmpDocumentListId = _cursor.getLong(_cursorIndexOfDocumentListId);
        final long _tmpRubricListId;
        _tmpRubricListId = _cursor.getLong(_cursorIndexOfRubricListId);
        final String _tmpTemplate;
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _tmpTemplate = null;
        } else {
          _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
        }
        final String _tmpHeader;
        if (_cursor.isNull(_cursorIndexOfHeader)) {
          _tmpHeader = null;
        } else {
          _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
        }
        final String _tmpRelativeUrl;
        if (_cursor.isNull(_cursorIndexOfRelativeUrl)) {
          _tmpRelativeUrl = null;
        } else {
          _tmpRelativeUrl = _cursor.getString(_cursorIndexOfRelativeUrl);
        }
        final long _tmpSavedAt;
        _tmpSavedAt = _cursor.getLong(_cursorIndexOfSavedAt);
        final String _tmpSlug;
        if (_cursor.isNull(_cursorIndexOfSlug)) {
          _tmpSlug = null;
        } else {
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        }
        // Argument order matches the column order of the INSERT, not the order of the getters used
        // in bind.
        _item = new DocumentListListsEntity(_tmpDocumentListId,_tmpRubricListId,_tmpTemplate,_tmpHeader,_tmpRelativeUrl,_tmpSavedAt,_tmpSlug);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in the finally frees both even if
      // mapping a row fails.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column is a long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
