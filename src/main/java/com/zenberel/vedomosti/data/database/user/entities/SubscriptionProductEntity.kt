/*
 * Room row for one subscription product, keyed by its string productId, which toSubscription
 * copies field by field into the model Subscription.
 */
package com.zenberel.vedomosti.data.database.user.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList

@Entity(tableName = "current_subscription_products")
class SubscriptionProductEntity(
        @PrimaryKey(autoGenerate = false)
        val productId: String,
        val details: String?,
        val period: String?
)
{
  fun toSubscription(): SubscriptionList.Subscription = SubscriptionList.Subscription().apply {
    productId = this@SubscriptionProductEntity.productId
    details = this@SubscriptionProductEntity.details
    period = this@SubscriptionProductEntity.period
  }

  companion object
}
