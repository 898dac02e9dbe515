/*
 * Persists subscription products and a single paywall record in the `subscription_product` and
 * `pay_wall` tables. Insert adapters and one DELETE holder are built once in the constructor
 * around the shared __db handle. Query methods map cursor columns located by name into entities
 * and close the cursor and release the statement in finally. Write methods call __db.d(), then run
 * their work between __db.e() and __db.i(), reaching __db.B() only after that work returns
 * normally.
 */
package com.zenberel.vedomosti.data.database.user.dao;

import android.database.Cursor;

import com.zenberel.vedomosti.data.database.user.entities.PayWallEntity;
import com.zenberel.vedomosti.data.database.user.entities.SubscriptionProductEntity;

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

public final class SubscriptionDao_Impl implements SubscriptionDao {
  /**
   * Shared by both adapters and the DELETE holder; every method calls its d() first.
   */
  private final u_2 __db;

  private final i_2<SubscriptionProductEntity> __insertionAdapterOfSubscriptionProductEntity;

  private final i_2<PayWallEntity> __insertionAdapterOfPayWallEntity;

  private final d0_2 __preparedStmtOfClearSubscriptions;

  public SubscriptionDao_Impl(u_2 __db) {
    this.__db = __db;
    // Three columns bound in the same order as the SQL; all three fields are nullable here, even
    // product_id, so no position is bound through x.
    this.__insertionAdapterOfSubscriptionProductEntity = new i_2<SubscriptionProductEntity>(__db) {
      @Override
      public String e() {
        // A row that breaks a uniqueness constraint replaces the existing row instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `subscription_product` (`product_id`,`details`,`period`) VALUES (?,?,?)";
      }

      @Override
      public void i(m_2 statement, SubscriptionProductEntity value) {
        if (value.getProductId() == null) {
          statement.i0(1);
        } else {
          statement.v(1, value.getProductId());
        }
        if (value.getDetails() == null) {
          statement.i0(2);
        } else {
          statement.v(2, value.getDetails());
        }
        if (value.getPeriod() == null) {
          statement.i0(3);
        } else {
          statement.v(3, value.getPeriod());
        }
      }
    };
    // The id is bound last, at position 6, through x with no null check; the five strings before
    // it take i0 when null and v otherwise.
    this.__insertionAdapterOfPayWallEntity = new i_2<PayWallEntity>(__db) {
      @Override
      public String e() {
        return "INSERT OR REPLACE INTO `pay_wall` (`description`,`features`,`newspaper_description`,`subtitle`,`start_trial_text`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void i(m_2 statement, PayWallEntity value) {
        if (value.getDescription() == null) {
          statement.i0(1);
        } else {
          statement.v(1, value.getDescription());
        }
        if (value.getFeatures() == null) {
          statement.i0(2);
        } else {
          statement.v(2, value.getFeatures());
        }
        if (value.getNewspaperDescription() == null) {
          statement.i0(3);
        } else {
          statement.v(3, value.getNewspaperDescription());
        }
        if (value.getSubtitle() == null) {
          statement.i0(4);
        } else {
          statement.v(4, value.getSubtitle());
        }
        if (value.getStartTrialText() == null) {
          statement.i0(5);
        } else {
          statement.v(5, value.getStartTrialText());
        }
        statement.x(6, value.getId());
      }
    };
    // Only subscription_product is cleared; no method in this class deletes from pay_wall, so its
    // rows change only through insertPayWall's OR REPLACE.
    this.__preparedStmtOfClearSubscriptions = new d0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM subscription_product";
        return _query;
      }
    };
  }

  @Override
  public PayWallEntity getPayWall() {
    final String _sql = "SELECT * FROM pay_wall";
    final x_2 _statement = x_2.a(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDescription = a_2.e(_cursor, "description");
      final int _cursorIndexOfFeatures = a_2.e(_cursor, "features");
      final int _cursorIndexOfPaperDescription = a_2.e(_cursor, "newspaper_description");
      final int _cursorIndexOfSubtitle = a_2.e(_cursor, "subtitle");
      final int _cursorIndexOfStartTrialText = a_2.e(_cursor, "start_trial_text");
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final PayWallEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpFeatures;
        if (_cursor.isNull(_cursorIndexOfFeatures)) {
          _tmpFeatures = null;
        } else {
          _tmpFeatures = _cursor.getString(_cursorIndexOfFeatures);
        }
        final String _tmpNewspaperDescription;
        if (_cursor.isNull(_cursorIndexOfPaperDescription)) {
          _tmpNewspaperDescription = null;
        } else {
          _tmpNewspaperDescription = _cursor.getString(_cursorIndexOfPaperDescription);
        }
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpStartTrialText;
        if (_cursor.isNull(_cursorIndexOfStartTrialText)) {
          _tmpStartTrialText = null;
        } else {
          _tmpStartTrialText = _cursor.getString(_cursorIndexOfStartTrialText);
        }
        final long _tmpId;
        // The id is read with getLong at the end, matching its last position in the insert.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new PayWallEntity(_tmpDescription,_tmpFeatures,_tmpNewspaperDescription,_tmpSubtitle,_tmpStartTrialText,_tmpId);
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
  public void clearSubscriptions() {
    __db.d();
    // The statement from b() is taken before e() and handed back through h() in finally after i(),
    // on success or failure.
    final m_2 _stmt = __preparedStmtOfClearSubscriptions.b();
    __db.e();
    try {
      _stmt.F();
      __db.B();
    } finally {
      __db.i();
      __preparedStmtOfClearSubscriptions.h(_stmt);
    }
  }

  @Override
  public void insertPayWall(final PayWallEntity payWallEntity) {
    // B() is reached only when j() returns normally; i() runs in finally either way.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfPayWallEntity.j(payWallEntity);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertSubscription(final SubscriptionProductEntity productEntity) {
    // Same sequence as insertPayWall, writing one subscription_product row per call.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfSubscriptionProductEntity.j(productEntity);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<SubscriptionProductEntity> getSubscriptions() {
    final String _sql = "SELECT * FROM subscription_product";
    final x_2 _statement = x_2.a(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProductId = a_2.e(_cursor, "product_id");
      final int _cursorIndexOfDetails = a_2.e(_cursor, "details");
      final int _cursorIndexOfPeriod = a_2.e(_cursor, "period");
      // Presized to the row count, so adding every row never grows the list.
      final List<SubscriptionProductEntity> _result = new ArrayList<SubscriptionProductEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubscriptionProductEntity _item;
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final String _tmpPeriod;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmpPeriod = null;
        } else {
          _tmpPeriod = _cursor.getString(_cursorIndexOfPeriod);
        }
        _item = new SubscriptionProductEntity(_tmpProductId,_tmpDetails,_tmpPeriod);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally, so a failing mapping still frees both.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // The empty list from Collections cannot be modified.
    return Collections.emptyList();
  }
}
