/*
 * Stores and reads cached documents and news items in two SQLite tables, document and news_item,
 * through the Room library. Insert adapters turn entity objects into bound INSERT OR REPLACE rows,
 * and cursor readers turn query rows back into entities, using the same column names in both
 * directions. Booleans are stored as 1 or 0, and the one nullable flag, pay_required, keeps NULL
 * as a third state. Each write runs in its own transaction. Reused prepared statements are
 * acquired before binding and released in a finally block, so one failed call does not leave a
 * statement held.
 */
package com.zenberel.vedomosti.data.database.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenberel.vedomosti.data.database.cache.entities.documents.DocumentEntity;
import com.zenberel.vedomosti.data.database.cache.entities.documents.NewsItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements DocumentDao over a single RoomDatabase. Each method is synchronous and returns only
 * after its SQL has run, so callers must run it off any thread where blocking is not allowed.
 * Reads build a fresh entity from each row rather than returning the objects that were inserted.
 */
@SuppressWarnings("unchecked")
public final class DocumentDao_Impl implements DocumentDao {
  /**
   * Shared by every method, which first calls assertNotSuspendingTransaction on it. Writes also
   * call beginTransaction, setTransactionSuccessful and endTransaction on it, so a write that
   * throws before setTransactionSuccessful is rolled back when endTransaction runs.
   */
  private final RoomDatabase database;

  /**
   * Writes the 23 columns of one DocumentEntity. The placeholder order in its query must match the
   * bind indexes below one for one; moving a column in one place and not the other would put
   * values in the wrong columns.
   */
  private final EntityInsertionAdapter<DocumentEntity> documentInsertionAdapter;

  /**
   * Writes the 8 columns of one NewsItemEntity, with the same rule that placeholder order and bind
   * indexes must match.
   */
  private final EntityInsertionAdapter<NewsItemEntity> newsItemInsertionAdapter;

  private final SharedSQLiteStatement deleteDocumentStatement;

  private final SharedSQLiteStatement deleteNewsItemStatement;

  /**
   * A favorite update that is prepared once and reused; methods acquire it, bind both arguments,
   * run it and release it. While one caller holds it, another acquire gets a separate statement,
   * so the bindings of concurrent calls do not mix.
   */
  private final SharedSQLiteStatement updateDocumentFavoriteStatement;

  private final SharedSQLiteStatement updateNewsItemFavoriteStatement;

  /**
   * Sets was_read to the constant 1, so it has only the id to bind. No statement in this class
   * sets the flag back to 0 apart from a full row replace.
   */
  private final SharedSQLiteStatement markDocumentReadStatement;

  private final SharedSQLiteStatement markNewsItemReadStatement;

  /**
   * Takes no arguments at all; it resets every favorite row in the document table at once.
   */
  private final SharedSQLiteStatement clearDocumentFavoritesStatement;

  private final SharedSQLiteStatement clearNewsItemFavoritesStatement;

  /**
   * Only stores the database and builds the adapter and statement objects. Their SQL is kept as
   * text here and is prepared against the database when a statement is first acquired or an insert
   * first runs, so building this object does not touch the database.
   */
  public DocumentDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.documentInsertionAdapter = new EntityInsertionAdapter<DocumentEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting a row whose key or unique value already exists deletes the
        // old row and writes the new one in full. For example, inserting document 42 twice leaves
        // one row holding the second object's values, including its was_read and is_favorite
        // flags, not a merge of the two.
        return "INSERT OR REPLACE INTO `document` (`document_id`,`url`,`published_at`,`customTItle`,`subtitle`,`newspaper_title`,`pay_required`,`pay_required_expire`,`was_read`,`is_cached`,`document_type`,`list_url`,`author_id`,`text`,`announce`,`x_status`,`image_alt`,`image_author`,`image_source`,`character_job`,`character_name`,`is_favorite`,`source_title`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentEntity value) {
        // The id is a primitive long, so it is bound with no null check and can never be NULL in
        // the table.
        stmt.bindLong(1, value.getDocumentId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getPublishedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPublishedAt());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubtitle());
        }
        if (value.getNewspaperTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNewspaperTitle());
        }
        // Turns the nullable Boolean into 1, 0 or NULL through a temporary Integer. This keeps
        // three states: unknown stays NULL instead of collapsing into false, and getDocument and
        // searchDocuments map the value back the same way.
        final Integer _tmp;
        if (value.getPayRequired() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPayRequired() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getPayRequiredExpire() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPayRequiredExpire());
        }
        // wasRead and isCached are primitive booleans, so they are always written as 1 or 0 and
        // never as NULL.
        stmt.bindLong(9, value.getWasRead() ? 1 : 0);
        stmt.bindLong(10, value.isCached() ? 1 : 0);
        if (value.getDocumentType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDocumentType());
        }
        if (value.getListUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getListUrl());
        }
        // The author id is a nullable Long; a missing author is stored as NULL, not as 0, so it
        // can still be told apart from an id of 0 when read back.
        if (value.getAuthorId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getAuthorId());
        }
        if (value.getText() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getText());
        }
        if (value.getAnnounce() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAnnounce());
        }
        if (value.getXStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getXStatus());
        }
        if (value.getImageAlt() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getImageAlt());
        }
        if (value.getImageAuthor() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getImageAuthor());
        }
        if (value.getImageSource() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getImageSource());
        }
        if (value.getCharacterJob() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCharacterJob());
        }
        if (value.getCharacterName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCharacterName());
        }
        // Favorite is written as exactly 1 or 0. clearDocumentFavorites and getAllIds test
        // is_favorite = 1, so rows inserted through this adapter always match those tests when
        // marked as favorite.
        stmt.bindLong(22, value.isFavorite() ? 1 : 0);
        if (value.getSourceTitle() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSourceTitle());
        }
      }
    };
    this.newsItemInsertionAdapter = new EntityInsertionAdapter<NewsItemEntity>(__db) {
      @Override
      public String createQuery() {
        // Same INSERT OR REPLACE rule as for documents. The title column here is named
        // custom_title, while the document table uses customTItle, so queries on the two tables
        // cannot share column names.
        return "INSERT OR REPLACE INTO `news_item` (`news_item_id`,`published_at`,`custom_title`,`was_read`,`is_cached`,`is_favorite`,`url`,`source_title`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsItemEntity value) {
        // The primitive id is bound directly and can never be NULL.
        stmt.bindLong(1, value.getNewsItemId());
        if (value.getPublishedAt() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPublishedAt());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // The three flags come from primitive booleans and are always stored as 1 or 0.
        stmt.bindLong(4, value.getWasRead() ? 1 : 0);
        stmt.bindLong(5, value.isCached() ? 1 : 0);
        stmt.bindLong(6, value.isFavorite() ? 1 : 0);
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getSourceTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSourceTitle());
        }
      }
    };
    this.deleteDocumentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM document WHERE document_id = ?";
        return _query;
      }
    };
    this.deleteNewsItemStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM news_item WHERE news_item_id = ?";
        return _query;
      }
    };
    this.updateDocumentFavoriteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE document SET is_favorite = ? WHERE document_id = ?";
        return _query;
      }
    };
    this.updateNewsItemFavoriteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE news_item SET is_favorite = ? WHERE news_item_id = ?";
        return _query;
      }
    };
    this.markDocumentReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE document SET was_read = 1 WHERE document_id = ?";
        return _query;
      }
    };
    this.markNewsItemReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE news_item SET was_read = 1 WHERE news_item_id = ?";
        return _query;
      }
    };
    this.clearDocumentFavoritesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE document SET is_favorite = 0 WHERE is_favorite = 1";
        return _query;
      }
    };
    this.clearNewsItemFavoritesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE news_item SET is_favorite = 0 WHERE is_favorite = 1";
        return _query;
      }
    };
  }

  /**
   * Runs a single-row insert inside its own transaction. If binding or insert throws,
   * setTransactionSuccessful is skipped and endTransaction in the finally block rolls the insert
   * back before the exception reaches the caller.
   */
  @Override
  public void insertDocument(final DocumentEntity document) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      documentInsertionAdapter.insert(document);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same pattern as insertDocument for the news_item table: one row, one transaction, rolled back
   * if the insert throws.
   */
  @Override
  public void insertNewsItem(final NewsItemEntity newsItem) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      newsItemInsertionAdapter.insert(newsItem);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Sets is_favorite for one document and returns how many rows changed. For example,
   * updateDocumentFavorite(1, 42) returns 1 when document 42 exists and 0 when it does not, so a
   * caller can detect a missing row. The int is stored as given: reads treat any nonzero value as
   * true, but clearDocumentFavorites and getAllIds match only 1, so a stored 2 reads back as a
   * favorite yet is neither listed nor cleared.
   */
  @Override
  public int updateDocumentFavorite(final int isFavorite, final long documentId) {
    database.assertNotSuspendingTransaction();
    // Acquire and binding happen before beginTransaction, and release happens after endTransaction
    // in the finally block, so the statement is handed back whether the update succeeds or throws.
    final SupportSQLiteStatement _stmt = updateDocumentFavoriteStatement.acquire();
    _stmt.bindLong(1, isFavorite);
    _stmt.bindLong(2, documentId);
    database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed; the value is held until
      // setTransactionSuccessful has run and is only returned after that.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateDocumentFavoriteStatement.release(_stmt);
    }
  }

  /**
   * Same as updateDocumentFavorite for news_item. It returns 1 when the item exists and 0 when no
   * row has that id, and it stores the given int as is.
   */
  @Override
  public int updateNewsItemFavorite(final int isFavorite, final long newsItemId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateNewsItemFavoriteStatement.acquire();
    _stmt.bindLong(1, isFavorite);
    _stmt.bindLong(2, newsItemId);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateNewsItemFavoriteStatement.release(_stmt);
    }
  }

  /**
   * Marks one document as read. The changed-row count is discarded, so an id with no row is a
   * silent no-op rather than an error.
   */
  @Override
  public void markDocumentRead(final long documentId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markDocumentReadStatement.acquire();
    _stmt.bindLong(1, documentId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markDocumentReadStatement.release(_stmt);
    }
  }

  /**
   * Marks one news item as read. Like markDocumentRead, it ignores the row count, so a missing id
   * changes nothing and reports nothing.
   */
  @Override
  public void markNewsItemRead(final long newsItemId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markNewsItemReadStatement.acquire();
    _stmt.bindLong(1, newsItemId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markNewsItemReadStatement.release(_stmt);
    }
  }

  /**
   * Resets every favorite document to 0 in one statement and one transaction, so readers never see
   * half the favorites cleared. The WHERE clause limits the rewrite to rows that are 1; on an
   * empty table or with no favorites it changes nothing.
   */
  @Override
  public void clearDocumentFavorites() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearDocumentFavoritesStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearDocumentFavoritesStatement.release(_stmt);
    }
  }

  /**
   * The same bulk reset for news items. It does not touch the document table, so clearing all
   * favorites takes both clear methods.
   */
  @Override
  public void clearNewsItemFavorites() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearNewsItemFavoritesStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearNewsItemFavoritesStatement.release(_stmt);
    }
  }

  /**
   * Returns the first row whose document_id matches, or null when none does. The query object
   * comes from a shared pool with room for one argument and must be released, which the finally
   * block does even when reading throws.
   */
  @Override
  public DocumentEntity getDocument(final long documentId) {
    final String _sql = "SELECT * FROM document WHERE document_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, documentId);
    database.assertNotSuspendingTransaction();
    // Runs the query directly on the database with no cancellation signal. The cursor must be
    // closed by this method, which the finally block below does.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if a column is missing from the table, so renaming a column in the schema without
      // changing these names fails here at read time.
      final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "customTItle");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfNewspaperTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaper_title");
      final int _cursorIndexOfPayRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_required");
      final int _cursorIndexOfPayRequiredExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_required_expire");
      final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
      final int _cursorIndexOfIsCached = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cached");
      final int _cursorIndexOfDocumentType = CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfListUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "list_url");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfAnnounce = CursorUtil.getColumnIndexOrThrow(_cursor, "announce");
      final int _cursorIndexOfXStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "x_status");
      final int _cursorIndexOfImageAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "image_alt");
      final int _cursorIndexOfImageAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "image_author");
      final int _cursorIndexOfImageSource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_source");
      final int _cursorIndexOfCharacterJob = CursorUtil.getColumnIndexOrThrow(_cursor, "character_job");
      final int _cursorIndexOfCharacterName = CursorUtil.getColumnIndexOrThrow(_cursor, "character_name");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfSourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "source_title");
      final DocumentEntity _result;
      // Only the first row is read. With no match, moveToFirst returns false and the method
      // returns null instead of throwing, so callers must check for null.
      if(_cursor.moveToFirst()) {
        final long _tmpDocumentId;
        _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpPublishedAt;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublishedAt = null;
        } else {
          _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpNewspaperTitle;
        if (_cursor.isNull(_cursorIndexOfNewspaperTitle)) {
          _tmpNewspaperTitle = null;
        } else {
          _tmpNewspaperTitle = _cursor.getString(_cursorIndexOfNewspaperTitle);
        }
        // Restores the three-state flag: NULL gives null, 0 gives false and any other integer
        // gives true. For example, a stored 1 becomes Boolean.TRUE and a stored NULL stays null.
        final Boolean _tmpPayRequired;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPayRequired)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPayRequired);
        }
        _tmpPayRequired = _tmp == null ? null : _tmp != 0;
        final String _tmpPayRequiredExpire;
        if (_cursor.isNull(_cursorIndexOfPayRequiredExpire)) {
          _tmpPayRequiredExpire = null;
        } else {
          _tmpPayRequiredExpire = _cursor.getString(_cursorIndexOfPayRequiredExpire);
        }
        final boolean _tmpWasRead;
        // wasRead, isCached and isFavorite are read as nonzero means true, so a stored 2 would
        // also read as true here.
        _tmpWasRead = _cursor.getInt(_cursorIndexOfWasRead) != 0;
        final boolean _tmpIsCached;
        _tmpIsCached = _cursor.getInt(_cursorIndexOfIsCached) != 0;
        final String _tmpDocumentType;
        if (_cursor.isNull(_cursorIndexOfDocumentType)) {
          _tmpDocumentType = null;
        } else {
          _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        }
        final String _tmpListUrl;
        if (_cursor.isNull(_cursorIndexOfListUrl)) {
          _tmpListUrl = null;
        } else {
          _tmpListUrl = _cursor.getString(_cursorIndexOfListUrl);
        }
        // A NULL author_id becomes a null Long rather than 0, which keeps a missing author apart
        // from an author id of 0.
        final Long _tmpAuthorId;
        if (_cursor.isNull(_cursorIndexOfAuthorId)) {
          _tmpAuthorId = null;
        } else {
          _tmpAuthorId = _cursor.getLong(_cursorIndexOfAuthorId);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpAnnounce;
        if (_cursor.isNull(_cursorIndexOfAnnounce)) {
          _tmpAnnounce = null;
        } else {
          _tmpAnnounce = _cursor.getString(_cursorIndexOfAnnounce);
        }
        final String _tmpXStatus;
        if (_cursor.isNull(_cursorIndexOfXStatus)) {
          _tmpXStatus = null;
        } else {
          _tmpXStatus = _cursor.getString(_cursorIndexOfXStatus);
        }
        final String _tmpImageAlt;
        if (_cursor.isNull(_cursorIndexOfImageAlt)) {
          _tmpImageAlt = null;
        } else {
          _tmpImageAlt = _cursor.getString(_cursorIndexOfImageAlt);
        }
        final String _tmpImageAuthor;
        if (_cursor.isNull(_cursorIndexOfImageAuthor)) {
          _tmpImageAuthor = null;
        } else {
          _tmpImageAuthor = _cursor.getString(_cursorIndexOfImageAuthor);
        }
        final String _tmpImageSource;
        if (_cursor.isNull(_cursorIndexOfImageSource)) {
          _tmpImageSource = null;
        } else {
          _tmpImageSource = _cursor.getString(_cursorIndexOfImageSource);
        }
        final String _tmpCharacterJob;
        if (_cursor.isNull(_cursorIndexOfCharacterJob)) {
          _tmpCharacterJob = null;
        } else {
          _tmpCharacterJob = _cursor.getString(_cursorIndexOfCharacterJob);
        }
        final String _tmpCharacterName;
        if (_cursor.isNull(_cursorIndexOfCharacterName)) {
          _tmpCharacterName = null;
        } else {
          _tmpCharacterName = _cursor.getString(_cursorIndexOfCharacterName);
        }
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        final String _tmpSourceTitle;
        if (_cursor.isNull(_cursorIndexOfSourceTitle)) {
          _tmpSourceTitle = null;
        } else {
          _tmpSourceTitle = _cursor.getString(_cursorIndexOfSourceTitle);
        }
        // The arguments follow the DocumentEntity constructor order, which differs in places from
        // the table's column order; the title argument is filled from the customTItle column.
        _result = new DocumentEntity(_tmpDocumentId,_tmpUrl,_tmpPublishedAt,_tmpTitle,_tmpSubtitle,_tmpNewspaperTitle,_tmpPayRequired,_tmpPayRequiredExpire,_tmpWasRead,_tmpIsCached,_tmpDocumentType,_tmpListUrl,_tmpAuthorId,_tmpText,_tmpAnnounce,_tmpXStatus,_tmpImageAlt,_tmpImageAuthor,_tmpImageSource,_tmpCharacterJob,_tmpCharacterName,_tmpIsFavorite,_tmpSourceTitle);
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
   * Looks up one news item by id and returns it, or null when no row matches. It uses the same
   * pooled query and cursor cleanup as getDocument.
   */
  @Override
  public NewsItemEntity getNewsItem(final long newsItemId) {
    final String _sql = "SELECT * FROM news_item WHERE news_item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, newsItemId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfNewsItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_item_id");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_title");
      final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
      final int _cursorIndexOfIsCached = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cached");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "source_title");
      final NewsItemEntity _result;
      // Only the first matching row is used; an empty cursor yields null.
      if(_cursor.moveToFirst()) {
        final long _tmpNewsItemId;
        _tmpNewsItemId = _cursor.getLong(_cursorIndexOfNewsItemId);
        final String _tmpPublishedAt;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublishedAt = null;
        } else {
          _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final boolean _tmpWasRead;
        _tmpWasRead = _cursor.getInt(_cursorIndexOfWasRead) != 0;
        final boolean _tmpIsCached;
        _tmpIsCached = _cursor.getInt(_cursorIndexOfIsCached) != 0;
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSourceTitle;
        if (_cursor.isNull(_cursorIndexOfSourceTitle)) {
          _tmpSourceTitle = null;
        } else {
          _tmpSourceTitle = _cursor.getString(_cursorIndexOfSourceTitle);
        }
        // Arguments follow the NewsItemEntity constructor order, which here matches the insert
        // column order; the title comes from custom_title.
        _result = new NewsItemEntity(_tmpNewsItemId,_tmpPublishedAt,_tmpTitle,_tmpWasRead,_tmpIsCached,_tmpIsFavorite,_tmpUrl,_tmpSourceTitle);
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
   * Returns every news item as a new list. The list is sized from the cursor's row count, and an
   * empty table gives an empty list, never null. With no ORDER BY, SQLite does not promise any row
   * order.
   */
  @Override
  public List<NewsItemEntity> getAllNewsItems() {
    final String _sql = "SELECT * FROM news_item";
    // A pooled query with zero arguments, since nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfNewsItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_item_id");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_title");
      final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
      final int _cursorIndexOfIsCached = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cached");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "source_title");
      final List<NewsItemEntity> _result = new ArrayList<NewsItemEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once and builds one
      // entity for each.
      while(_cursor.moveToNext()) {
        final NewsItemEntity _item;
        final long _tmpNewsItemId;
        _tmpNewsItemId = _cursor.getLong(_cursorIndexOfNewsItemId);
        final String _tmpPublishedAt;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublishedAt = null;
        } else {
          _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final boolean _tmpWasRead;
        _tmpWasRead = _cursor.getInt(_cursorIndexOfWasRead) != 0;
        final boolean _tmpIsCached;
        _tmpIsCached = _cursor.getInt(_cursorIndexOfIsCached) != 0;
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSourceTitle;
        if (_cursor.isNull(_cursorIndexOfSourceTitle)) {
          _tmpSourceTitle = null;
        } else {
          _tmpSourceTitle = _cursor.getString(_cursorIndexOfSourceTitle);
        }
        _item = new NewsItemEntity(_tmpNewsItemId,_tmpPublishedAt,_tmpTitle,_tmpWasRead,_tmpIsCached,_tmpIsFavorite,_tmpUrl,_tmpSourceTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds documents whose customTItle, subtitle or text matches the pattern. A row that matches in
   * more than one column is still returned once, since the OR picks rows, not matches.
   */
  @Override
  public List<DocumentEntity> searchDocuments(final String query) {
    // The query string is used as the LIKE pattern exactly as given; no % is added here. For
    // example, "bank" matches only a column whose whole value is bank (ASCII case is ignored by
    // SQLite LIKE), while "%bank%" also matches "Central Bank report".
    final String _sql = "SELECT * FROM document WHERE customTItle LIKE ? OR subtitle LIKE ? OR text LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The same value is bound to all three placeholders. A null query binds NULL, and NULL LIKE
    // anything is never true, so a null query returns an empty list rather than all rows.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "customTItle");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfNewspaperTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaper_title");
      final int _cursorIndexOfPayRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_required");
      final int _cursorIndexOfPayRequiredExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_required_expire");
      final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
      final int _cursorIndexOfIsCached = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cached");
      final int _cursorIndexOfDocumentType = CursorUtil.getColumnIndexOrThrow(_cursor, "document_type");
      final int _cursorIndexOfListUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "list_url");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfAnnounce = CursorUtil.getColumnIndexOrThrow(_cursor, "announce");
      final int _cursorIndexOfXStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "x_status");
      final int _cursorIndexOfImageAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "image_alt");
      final int _cursorIndexOfImageAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "image_author");
      final int _cursorIndexOfImageSource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_source");
      final int _cursorIndexOfCharacterJob = CursorUtil.getColumnIndexOrThrow(_cursor, "character_job");
      final int _cursorIndexOfCharacterName = CursorUtil.getColumnIndexOrThrow(_cursor, "character_name");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfSourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "source_title");
      // An empty match gives an empty list, not null; rows come in whatever order SQLite returns
      // them.
      final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentEntity _item;
        final long _tmpDocumentId;
        _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpPublishedAt;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublishedAt = null;
        } else {
          _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpNewspaperTitle;
        if (_cursor.isNull(_cursorIndexOfNewspaperTitle)) {
          _tmpNewspaperTitle = null;
        } else {
          _tmpNewspaperTitle = _cursor.getString(_cursorIndexOfNewspaperTitle);
        }
        // Same three-state mapping as in getDocument: NULL gives null, 0 gives false, any other
        // value gives true.
        final Boolean _tmpPayRequired;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPayRequired)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPayRequired);
        }
        _tmpPayRequired = _tmp == null ? null : _tmp != 0;
        final String _tmpPayRequiredExpire;
        if (_cursor.isNull(_cursorIndexOfPayRequiredExpire)) {
          _tmpPayRequiredExpire = null;
        } else {
          _tmpPayRequiredExpire = _cursor.getString(_cursorIndexOfPayRequiredExpire);
        }
        final boolean _tmpWasRead;
        _tmpWasRead = _cursor.getInt(_cursorIndexOfWasRead) != 0;
        final boolean _tmpIsCached;
        _tmpIsCached = _cursor.getInt(_cursorIndexOfIsCached) != 0;
        final String _tmpDocumentType;
        if (_cursor.isNull(_cursorIndexOfDocumentType)) {
          _tmpDocumentType = null;
        } else {
          _tmpDocumentType = _cursor.getString(_cursorIndexOfDocumentType);
        }
        final String _tmpListUrl;
        if (_cursor.isNull(_cursorIndexOfListUrl)) {
          _tmpListUrl = null;
        } else {
          _tmpListUrl = _cursor.getString(_cursorIndexOfListUrl);
        }
        final Long _tmpAuthorId;
        if (_cursor.isNull(_cursorIndexOfAuthorId)) {
          _tmpAuthorId = null;
        } else {
          _tmpAuthorId = _cursor.getLong(_cursorIndexOfAuthorId);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpAnnounce;
        if (_cursor.isNull(_cursorIndexOfAnnounce)) {
          _tmpAnnounce = null;
        } else {
          _tmpAnnounce = _cursor.getString(_cursorIndexOfAnnounce);
        }
        final String _tmpXStatus;
        if (_cursor.isNull(_cursorIndexOfXStatus)) {
          _tmpXStatus = null;
        } else {
          _tmpXStatus = _cursor.getString(_cursorIndexOfXStatus);
        }
        final String _tmpImageAlt;
        if (_cursor.isNull(_cursorIndexOfImageAlt)) {
          _tmpImageAlt = null;
        } else {
          _tmpImageAlt = _cursor.getString(_cursorIndexOfImageAlt);
        }
        final String _tmpImageAuthor;
        if (_cursor.isNull(_cursorIndexOfImageAuthor)) {
          _tmpImageAuthor = null;
        } else {
          _tmpImageAuthor = _cursor.getString(_cursorIndexOfImageAuthor);
        }
        final String _tmpImageSource;
        if (_cursor.isNull(_cursorIndexOfImageSource)) {
          _tmpImageSource = null;
        } else {
          _tmpImageSource = _cursor.getString(_cursorIndexOfImageSource);
        }
        final String _tmpCharacterJob;
        if (_cursor.isNull(_cursorIndexOfCharacterJob)) {
          _tmpCharacterJob = null;
        } else {
          _tmpCharacterJob = _cursor.getString(_cursorIndexOfCharacterJob);
        }
        final String _tmpCharacterName;
        if (_cursor.isNull(_cursorIndexOfCharacterName)) {
          _tmpCharacterName = null;
        } else {
          _tmpCharacterName = _cursor.getString(_cursorIndexOfCharacterName);
        }
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        final String _tmpSourceTitle;
        if (_cursor.isNull(_cursorIndexOfSourceTitle)) {
          _tmpSourceTitle = null;
        } else {
          _tmpSourceTitle = _cursor.getString(_cursorIndexOfSourceTitle);
        }
        _item = new DocumentEntity(_tmpDocumentId,_tmpUrl,_tmpPublishedAt,_tmpTitle,_tmpSubtitle,_tmpNewspaperTitle,_tmpPayRequired,_tmpPayRequiredExpire,_tmpWasRead,_tmpIsCached,_tmpDocumentType,_tmpListUrl,_tmpAuthorId,_tmpText,_tmpAnnounce,_tmpXStatus,_tmpImageAlt,_tmpImageAuthor,_tmpImageSource,_tmpCharacterJob,_tmpCharacterName,_tmpIsFavorite,_tmpSourceTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Searches only the custom_title column of news items. The pattern is used as given, so a caller
   * wanting a substring match must add % itself; a null query binds NULL and returns an empty
   * list.
   */
  @Override
  public List<NewsItemEntity> searchNewsItems(final String query) {
    final String _sql = "SELECT * FROM news_item WHERE custom_title LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfNewsItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_item_id");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_title");
      final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
      final int _cursorIndexOfIsCached = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cached");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "source_title");
      final List<NewsItemEntity> _result = new ArrayList<NewsItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsItemEntity _item;
        final long _tmpNewsItemId;
        _tmpNewsItemId = _cursor.getLong(_cursorIndexOfNewsItemId);
        final String _tmpPublishedAt;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmpPublishedAt = null;
        } else {
          _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final boolean _tmpWasRead;
        _tmpWasRead = _cursor.getInt(_cursorIndexOfWasRead) != 0;
        final boolean _tmpIsCached;
        _tmpIsCached = _cursor.getInt(_cursorIndexOfIsCached) != 0;
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSourceTitle;
        if (_cursor.isNull(_cursorIndexOfSourceTitle)) {
          _tmpSourceTitle = null;
        } else {
          _tmpSourceTitle = _cursor.getString(_cursorIndexOfSourceTitle);
        }
        _item = new NewsItemEntity(_tmpNewsItemId,_tmpPublishedAt,_tmpTitle,_tmpWasRead,_tmpIsCached,_tmpIsFavorite,_tmpUrl,_tmpSourceTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the document_id of each document whose is_favorite is exactly 1, not every document
   * id. Rows holding another nonzero value are left out even though reads report them as
   * favorites.
   */
  @Override
  public List<Long> getAllIds() {
    // Selects a single column, so position 0 below is document_id.
    final String _sql = "SELECT document_id FROM document WHERE is_favorite = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // The NULL check maps a NULL id to a null list element; the result is a List of boxed Long
        // so it can hold null.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the news_item_id of each news item whose is_favorite is exactly 1; an empty result is
   * an empty list.
   */
  @Override
  public List<Long> getFavoriteIds() {
    final String _sql = "SELECT news_item_id FROM news_item WHERE is_favorite = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the raw is_favorite value of one document rather than a row count: 1 for a favorite, 0
   * when not a favorite. It also returns 0 when no document has that id, so a caller cannot tell a
   * missing document from one that is not a favorite.
   */
  @Override
  public int countByDocumentId(final long documentId) {
    final String _sql = "SELECT is_favorite FROM document WHERE document_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, documentId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // Only the first row is read. A NULL is_favorite would come back from getInt as 0 on SQLite
      // cursors.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the parameter use, this takes a news item id and returns that item's is_favorite
   * value, or 0 when no row matches. A missing item therefore looks the same as one that is not a
   * favorite.
   */
  @Override
  public int countNewsItemsByListId(final long newsItemId) {
    final String _sql = "SELECT is_favorite FROM news_item WHERE news_item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, newsItemId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
