/*
 * Persists user, session and subscription history records in the `user`, `session` and
 * `subscription_history` tables through anonymous subclasses built once in the constructor. Each
 * insert adapter pairs an INSERT OR REPLACE statement from e() with an i() binder that maps entity
 * getters to placeholder positions, and each DELETE holder carries a table-wide DELETE. Reads
 * build a query, open a cursor through b_2.b, map columns located by name into entities, and close
 * the cursor and release the statement in finally. Every public method calls __db.d() first, and
 * every write runs between __db.e() and __db.i(), reaching __db.B() only after the work returns
 * normally.
 */
package com.zenberel.vedomosti.data.database.user.dao;

import android.database.Cursor;

import com.zenberel.vedomosti.data.database.user.entities.SessionEntity;
import com.zenberel.vedomosti.data.database.user.entities.SubscriptionHistoryEntity;
import com.zenberel.vedomosti.data.database.user.entities.UserEntity;

import d0.d0_2;
import d0.i_2;
import d0.u_2;
import d0.x_2;

import f0.a_2;
import f0.b_2;

import h0.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionDao_Impl implements SessionDao {
  /**
   * Database handle passed to every adapter and statement holder below; every method here calls
   * its d() before doing anything else.
   */
  private final u_2 __db;

  /**
   * Built once in the constructor and reused on every call; each of the three adapters serves
   * exactly one insert method.
   */
  private final i_2<UserEntity> __insertionAdapterOfUserEntity;

  private final i_2<SessionEntity> __insertionAdapterOfSessionEntity;

  private final i_2<SubscriptionHistoryEntity> __insertionAdapterOfSubscriptionHistoryEntity;

  /**
   * None of these three DELETE holders has a WHERE clause, so each clear method empties its whole
   * table.
   */
  private final d0_2 __preparedStmtOfClearSessions;

  private final d0_2 __preparedStmtOfClearUsers;

  private final d0_2 __preparedStmtOfClearSubscriptionHistory;

  public SessionDao_Impl(u_2 __db) {
    this.__db = __db;
    // The SQL from e() lists seven columns in the same order that i() fills positions 1 to 7, so
    // adding or moving a column means changing both together.
    this.__insertionAdapterOfUserEntity = new i_2<UserEntity>(__db) {
      @Override
      public String e() {
        // OR REPLACE means a row that breaks a uniqueness constraint deletes the existing row and
        // takes its place instead of making the insert fail.
        return "INSERT OR REPLACE INTO `user` (`id`,`first_name`,`last_name`,`nickname`,`email`,`phone`,`avatar_url`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void i(m_2 statement, UserEntity value) {
        // The id goes through x with no null check, while each String field below takes i0 when
        // null and v otherwise, e.g. a null nickname gives i0(4).
        statement.x(1, value.getId());
        if (value.getFirstName() == null) {
          statement.i0(2);
        } else {
          statement.v(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          statement.i0(3);
        } else {
          statement.v(3, value.getLastName());
        }
        if (value.getNickname() == null) {
          statement.i0(4);
        } else {
          statement.v(4, value.getNickname());
        }
        if (value.getEmail() == null) {
          statement.i0(5);
        } else {
          statement.v(5, value.getEmail());
        }
        if (value.getPhone() == null) {
          statement.i0(6);
        } else {
          statement.v(6, value.getPhone());
        }
        if (value.getAvatarUrl() == null) {
          statement.i0(7);
        } else {
          statement.v(7, value.getAvatarUrl());
        }
      }
    };
    this.__insertionAdapterOfSessionEntity = new i_2<SessionEntity>(__db) {
      @Override
      public String e() {
        // Unlike the user table, the numeric key here comes last, at position 3, after the two
        // nullable strings.
        return "INSERT OR REPLACE INTO `session` (`reason`,`access_end_date`,`session_id`) VALUES (?,?,?)";
      }

      @Override
      public void i(m_2 statement, SessionEntity value) {
        if (value.getReason() == null) {
          statement.i0(1);
        } else {
          statement.v(1, value.getReason());
        }
        if (value.getAccessEndDate() == null) {
          statement.i0(2);
        } else {
          statement.v(2, value.getAccessEndDate());
        }
        statement.x(3, value.getSessionId());
      }
    };
    this.__insertionAdapterOfSubscriptionHistoryEntity = new i_2<SubscriptionHistoryEntity>(__db) {
      @Override
      public String e() {
        return "INSERT OR REPLACE INTO `subscription_history` (`payment_id`,`start_date`,`end_date`,`price`,`title`,`subproduct_title`,`subproduct_period`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void i(m_2 statement, SubscriptionHistoryEntity value) {
        statement.x(1, value.getPaymentId());
        if (value.getStartDate() == null) {
          statement.i0(2);
        } else {
          statement.v(2, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          statement.i0(3);
        } else {
          statement.v(3, value.getEndDate());
        }
        // Price is the only nullable non-string here, so when present it goes through x like the
        // ids rather than v: price 299 gives x(4, 299), a null price gives i0(4).
        if (value.getPrice() == null) {
          statement.i0(4);
        } else {
          statement.x(4, value.getPrice());
        }
        if (value.getTitle() == null) {
          statement.i0(5);
        } else {
          statement.v(5, value.getTitle());
        }
        if (value.getSubproductTitle() == null) {
          statement.i0(6);
        } else {
          statement.v(6, value.getSubproductTitle());
        }
        if (value.getSubproductPeriod() == null) {
          statement.i0(7);
        } else {
          statement.v(7, value.getSubproductPeriod());
        }
      }
    };
    this.__preparedStmtOfClearSessions = new d0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM session";
        return _query;
      }
    };
    this.__preparedStmtOfClearUsers = new d0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
    this.__preparedStmtOfClearSubscriptionHistory = new d0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE  FROM subscription_history";
        return _query;
      }
    };
  }

  @Override
  public void insertUser(final UserEntity userObj) {
    // The finally makes i() run even when j() throws, and B() is reached only when j() returns
    // normally.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfUserEntity.j(userObj);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertSubscriptionHistory(final SubscriptionHistoryEntity subscriptionFlowHistory) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfSubscriptionHistoryEntity.j(subscriptionFlowHistory);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public UserEntity getUser() {
    final String _sql = "SELECT * FROM user";
    // The query takes no bound arguments, hence the 0 passed with the SQL.
    final x_2 _statement = x_2.a(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the physical column order of the table does not
      // affect the mapping below.
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfName = a_2.e(_cursor, "first_name");
      final int _cursorIndexOfLastName = a_2.e(_cursor, "last_name");
      final int _cursorIndexOfNickname = a_2.e(_cursor, "nickname");
      final int _cursorIndexOfEmail = a_2.e(_cursor, "email");
      final int _cursorIndexOfPhone = a_2.e(_cursor, "phone");
      final int _cursorIndexOfPhoto = a_2.e(_cursor, "avatar_url");
      final UserEntity _result;
      // Only the first row is read: an empty table returns null and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        final String _tmpPhoto;
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null;
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        }
        _result = new UserEntity(_tmpId,_tmpFirstName,_tmpLastName,_tmpNickname,_tmpEmail,_tmpPhone,_tmpPhoto);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on the normal return and when
      // mapping throws alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SessionEntity getSession() {
    // Same first-row-or-null rule as getUser.
    final String _sql = "SELECT * FROM session";
    final x_2 _statement = x_2.a(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReason = a_2.e(_cursor, "reason");
      final int _cursorIndexOfAccessEndDate = a_2.e(_cursor, "access_end_date");
      final int _cursorIndexOfSessionId = a_2.e(_cursor, "session_id");
      final SessionEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpReason;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmpReason = null;
        } else {
          _tmpReason = _cursor.getString(_cursorIndexOfReason);
        }
        final String _tmpAccessEndDate;
        if (_cursor.isNull(_cursorIndexOfAccessEndDate)) {
          _tmpAccessEndDate = null;
        } else {
          _tmpAccessEndDate = _cursor.getString(_cursorIndexOfAccessEndDate);
        }
        final int _tmpSessionId;
        // The session id is read with getInt, whereas the user id above is read with getLong.
        _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
        _result = new SessionEntity(_tmpReason,_tmpAccessEndDate,_tmpSessionId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearSessions() {
    // The statement from b() is taken before e(), and h() in finally hands that same statement
    // back after i(), whether F() succeeded or threw.
    __db.d();
    final m_2 _stmt = __preparedStmtOfClearSessions.b();
    __db.e();
    try {
      _stmt.F();
      __db.B();
    } finally {
      __db.i();
      __preparedStmtOfClearSessions.h(_stmt);
    }
  }

  @Override
  public void clearUsers() {
    // Touches only the user table; session and subscription history rows stay until their own
    // clear methods run.
    __db.d();
    final m_2 _stmt = __preparedStmtOfClearUsers.b();
    __db.e();
    try {
      _stmt.F();
      __db.B();
    } finally {
      __db.i();
      __preparedStmtOfClearUsers.h(_stmt);
    }
  }

  @Override
  public void insertSession(final SessionEntity session) {
    // Each call is handled on its own; clearing and inserting are separate calls, with nothing
    // here running them together.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfSessionEntity.j(session);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<SubscriptionHistoryEntity> getSubscriptionHistory() {
    final String _sql = "SELECT * FROM subscription_history";
    final x_2 _statement = x_2.a(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPaymentId = a_2.e(_cursor, "payment_id");
      final int _cursorIndexOfStartDate = a_2.e(_cursor, "start_date");
      final int _cursorIndexOfEndDate = a_2.e(_cursor, "end_date");
      final int _cursorIndexOfPrice = a_2.e(_cursor, "price");
      final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
      final int _cursorIndexOfSubproductTitle = a_2.e(_cursor, "subproduct_title");
      final int _cursorIndexOfSubproductPeriod = a_2.e(_cursor, "subproduct_period");
      // Presized to the row count; an empty table gives an empty list rather than null, unlike
      // getUser and getSession.
      final List<SubscriptionHistoryEntity> _result = new ArrayList<SubscriptionHistoryEntity>(_cursor.getCount());
      // moveToNext from the initial position visits every row once, in whatever order the SELECT
      // returns, since it has no ORDER BY.
      while(_cursor.moveToNext()) {
        final SubscriptionHistoryEntity _item;
        final long _tmpPaymentId;
        _tmpPaymentId = _cursor.getLong(_cursorIndexOfPaymentId);
        final String _tmpStartDate;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        final String _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEndDate = null;
        } else {
          _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        }
        // Integer rather than int, so a NULL price stays null instead of becoming 0.
        final Integer _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSubproductTitle;
        if (_cursor.isNull(_cursorIndexOfSubproductTitle)) {
          _tmpSubproductTitle = null;
        } else {
          _tmpSubproductTitle = _cursor.getString(_cursorIndexOfSubproductTitle);
        }
        final String _tmpSubproductPeriod;
        if (_cursor.isNull(_cursorIndexOfSubproductPeriod)) {
          _tmpSubproductPeriod = null;
        } else {
          _tmpSubproductPeriod = _cursor.getString(_cursorIndexOfSubproductPeriod);
        }
        _item = new SubscriptionHistoryEntity(_tmpPaymentId,_tmpStartDate,_tmpEndDate,_tmpPrice,_tmpTitle,_tmpSubproductTitle,_tmpSubproductPeriod);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearSubscriptionHistory() {
    __db.d();
    final m_2 _stmt = __preparedStmtOfClearSubscriptionHistory.b();
    __db.e();
    try {
      _stmt.F();
      __db.B();
    } finally {
      __db.i();
      __preparedStmtOfClearSubscriptionHistory.h(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // The empty list from Collections cannot be modified.
    return Collections.emptyList();
  }
}
