/*
 * Reads and writes the cached paywall text and the subscription product list, with REPLACE inserts
 * that overwrite a row whose key already exists.
 */
package com.zenberel.vedomosti.data.database.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.user.entities.PayWallEntity
import com.zenberel.vedomosti.data.database.user.entities.SubscriptionProductEntity

@Dao
interface SubscriptionDao
{
  @Query("DELETE FROM current_subscription_paywall")
  fun clearPayWall()

  @Query("SELECT * FROM current_subscription_paywall")
  fun getPayWall(): PayWallEntity?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertPayWall(payWall: PayWallEntity)

  @Query("SELECT * FROM current_subscription_products")
  fun getSubscriptions(): List<SubscriptionProductEntity>

  // A product whose productId is already stored replaces that row, and other product rows are left
  // as they are.
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertSubscription(subscription: SubscriptionProductEntity)
}
