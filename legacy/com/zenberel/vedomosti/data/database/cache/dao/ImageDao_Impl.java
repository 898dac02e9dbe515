/*
 * Caches image rows in the image table, each keyed to a document by document_id, using the Room
 * database given to the constructor. The constructor prepares an insertion adapter, insert runs it
 * inside a try/finally bracketed by calls on __db, and getImagesByDocumentId reads every image for
 * one document back into ImageEntity objects. Width and height are nullable integers on both the
 * write and read side.
 */
package com.zenberel.vedomosti.data.database.cache.dao;

import android.database.Cursor;

import com.zenberel.vedomosti.data.database.cache.entities.ImageEntity;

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

public final class ImageDao_Impl implements ImageDao {
  private final RoomDatabase __db;

  /**
   * One adapter serves every insert; its bind positions must stay in step with the column list in
   * its SQL.
   */
  private final EntityInsertionAdapter<ImageEntity> __insertionAdapterOfImageEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageEntity = new EntityInsertionAdapter<ImageEntity>(__db) {
      // SQL the statement is compiled from
      @Override
      public String e() {
        // OR REPLACE overwrites an existing row that collides on a unique constraint instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `image` (`document_id`,`url`,`width`,`height`,`image_type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageEntity value) {
        // Positions follow the column list: a() document_id, d() url, e() width, b() height, c()
        // image_type.
        stmt.bindLong(1, value.a());
        if (value.d() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.d());
        }
        // width and height are Integer values: null becomes SQL NULL, and any other value is
        // unboxed and bound as a long, so a width of 640 is stored as the integer 640.
        if (value.e() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.e());
        }
        if (value.b() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.b());
        }
        if (value.c() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.c());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM image WHERE document_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ImageEntity image) {
    __db.d();
    __db.e();
    try {
      // Unlike the inserts that return a long, this one returns nothing, so the caller gets no
      // result from the adapter call.
      __insertionAdapterOfImageEntity.j(image);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<ImageEntity> getImagesByDocumentId(final long id) {
    // There is no ORDER BY, so the order of the images in the list is not fixed by this query.
    final String _sql = "SELECT * FROM image WHERE document_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocumentId = CursorUtil.e(_cursor, "document_id");
      final int _cursorIndexOfUrl = CursorUtil.e(_cursor, "url");
      final int _cursorIndexOfWidth = CursorUtil.e(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.e(_cursor, "height");
      final int _cursorIndexOfImageType = CursorUtil.e(_cursor, "image_type");
      // Sized to the row count; a document with no images yields an empty list.
      final List<ImageEntity> _result = new ArrayList<ImageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageEntity _item;
        final long _tmpDocumentId;
        _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        // A NULL width or height stays null instead of being read as a number, which keeps a
        // missing size distinct from a size of 0.
        final Integer _tmpWidth;
        if (_cursor.isNull(_cursorIndexOfWidth)) {
          _tmpWidth = null;
        } else {
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        }
        final Integer _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        }
        final String _tmpImageType;
        if (_cursor.isNull(_cursorIndexOfImageType)) {
          _tmpImageType = null;
        } else {
          _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
        }
        // Arguments follow the column order document_id, url, width, height, image_type.
        _item = new ImageEntity(_tmpDocumentId,_tmpUrl,_tmpWidth,_tmpHeight,_tmpImageType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // In the finally so the cursor closes and the pooled query is returned even if a row fails
      // to map.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because the columns map to long, Integer and String only.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
