/*
 * Keeps the menu_item table through the Room database given to the constructor: insert adds or
 * replaces one item, getAll reads every stored item, and clear deletes all rows. Each write runs
 * inside a try/finally bracketed by calls on __db. clear also takes a statement from a holder
 * built once in the constructor and hands it back when done.
 */
package com.zenberel.vedomosti.data.database.cache.dao;

import android.database.Cursor;

import com.zenberel.vedomosti.data.database.cache.entities.MobileMenuEntity;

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

public final class MenuDao_Impl implements MenuDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MobileMenuEntity> __insertionAdapterOfMobileMenuEntity;

  /**
   * Built once for the whole-table delete so that clear reuses a single compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MenuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMobileMenuEntity = new EntityInsertionAdapter<MobileMenuEntity>(__db) {
      // SQL the statement is compiled from
      @Override
      public String e() {
        // OR REPLACE lets an item that clashes on a unique constraint replace the stored one.
        return "INSERT OR REPLACE INTO `menu_item` (`menu_id`,`custom_tItle`,`relative_url`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MobileMenuEntity value) {
        // a() fills menu_id, c() fills custom_tItle and b() fills relative_url, with either text
        // value bound as SQL NULL when it is null.
        stmt.bindLong(1, value.a());
        if (value.c() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.c());
        }
        if (value.b() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.b());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM menu_item";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MobileMenuEntity menuItem) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfMobileMenuEntity.j(menuItem);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<MobileMenuEntity> getAll() {
    final String _sql = "SELECT * FROM menu_item";
    // Zero is passed as the argument count because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMenuId = CursorUtil.e(_cursor, "menu_id");
      final int _cursorIndexOfCustomTItle = CursorUtil.e(_cursor, "custom_tItle");
      final int _cursorIndexOfRelativeUrl = CursorUtil.e(_cursor, "relative_url");
      // An empty table gives an empty list; rows come back in no set order because there is no
      // ORDER BY.
      final List<MobileMenuEntity> _result = new ArrayList<MobileMenuEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MobileMenuEntity _item;
        final long _tmpMenuId;
        _tmpMenuId = _cursor.getLong(_cursorIndexOfMenuId);
        final String _tmpCustomTitle;
        if (_cursor.isNull(_cursorIndexOfCustomTItle)) {
          _tmpCustomTitle = null;
        } else {
          _tmpCustomTitle = _cursor.getString(_cursorIndexOfCustomTItle);
        }
        final String _tmpRelativeUrl;
        if (_cursor.isNull(_cursorIndexOfRelativeUrl)) {
          _tmpRelativeUrl = null;
        } else {
          _tmpRelativeUrl = _cursor.getString(_cursorIndexOfRelativeUrl);
        }
        // Arguments follow the column order menu_id, custom_tItle, relative_url.
        _item = new MobileMenuEntity(_tmpMenuId,_tmpCustomTitle,_tmpRelativeUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.d();
    // The statement is taken before the try, so the finally can always hand that same instance
    // back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.b();
    __db.e();
    try {
      // The delete has no WHERE clause, so every menu row is removed in one statement.
      _stmt.F();
      __db.B();
    } finally {
      // The closing call on __db comes first, and the statement is released even when the delete
      // throws.
      __db.i();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Empty because the columns are a long and two Strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
