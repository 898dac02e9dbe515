/*
 * Keeps links between news items and news lists in the news_item_news_list_relation table, using
 * the Room database given to the constructor. insert adds one link inside a try/finally bracketed
 * by calls on __db, and getRelationsByListId returns every link stored for a given list_id.
 */
package com.zenberel.vedomosti.data.database.cache.dao;

import android.database.Cursor;

import com.zenberel.vedomosti.data.database.cache.entities.relations.NewsItemToNewsListRelation;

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

public final class NewsRelationsDao_Impl implements NewsRelationsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewsItemToNewsListRelation> __insertionAdapterOfNewsItemToNewsListRelation;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public NewsRelationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsItemToNewsListRelation = new EntityInsertionAdapter<NewsItemToNewsListRelation>(__db) {
      // SQL the statement is compiled from
      @Override
      public String e() {
        // OR REPLACE means inserting a pair that clashes on a unique constraint replaces the
        // stored row instead of failing.
        return "INSERT OR REPLACE INTO `news_item_news_list_relation` (`list_id`,`news_item_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsItemToNewsListRelation value) {
        // The getters cross over: b() supplies list_id and a() supplies news_item_id, so the bind
        // order must not be changed to match the letters.
        stmt.bindLong(1, value.b());
        stmt.bindLong(2, value.a());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM news_item_news_list_relation WHERE news_item_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NewsItemToNewsListRelation relation) {
    __db.d();
    __db.e();
    try {
      // Returns nothing, so the caller cannot tell from this call whether a row was added or
      // replaced.
      __insertionAdapterOfNewsItemToNewsListRelation.j(relation);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<NewsItemToNewsListRelation> getRelationsByListId(final long id) {
    // Matches on list_id only, and without an ORDER BY the order of the links is not fixed.
    final String _sql = "SELECT * FROM news_item_news_list_relation WHERE list_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfListId = CursorUtil.e(_cursor, "list_id");
      final int _cursorIndexOfNewsItemId = CursorUtil.e(_cursor, "news_item_id");
      // A list with no links gives an empty list, not null.
      final List<NewsItemToNewsListRelation> _result = new ArrayList<NewsItemToNewsListRelation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsItemToNewsListRelation _item;
        final long _tmpListId;
        _tmpListId = _cursor.getLong(_cursorIndexOfListId);
        final long _tmpArticleId;
        _tmpArticleId = _cursor.getLong(_cursorIndexOfNewsItemId);
        // The constructor takes list_id first and news_item_id second, which is the same order as
        // the column list in the INSERT.
        _item = new NewsItemToNewsListRelation(_tmpListId,_tmpArticleId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed here even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because both columns are plain longs.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
