/*
 * Room row for one past payment, keyed by paymentId, which toAccessRight turns into the domain
 * AccessRight.
 */
package com.zenberel.vedomosti.data.database.user.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenberel.vedomosti.data.utils.parseIsoDateOrNow
import com.zenberel.vedomosti.model.user.AccessRight

@Entity(tableName = "session_subscription_history")
data class SubscriptionHistoryEntity(
        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "payment_id", index = true)
        val paymentId: Long,
        @ColumnInfo(name = "start_date")
        val startDate: String?,
        @ColumnInfo(name = "end_date")
        val endDate: String?,
        val price: Int?,
        val title: String?,
        @ColumnInfo(name = "subproduct_title")
        val subproductTitle: String?,
        @ColumnInfo(name = "subproduct_period")
        val subproductPeriod: String?
)
{
  /**
   * Needs startDate, endDate, price and title to be non-null, or the !! throws
   * NullPointerException. Both dates go through parseIsoDateOrNow. The subproduct title and period
   * pass through as nullable, and paymentId is copied unchanged.
   */
  fun toAccessRight(): AccessRight = AccessRight(
          startDate = startDate!!.parseIsoDateOrNow(),
          endDate = endDate!!.parseIsoDateOrNow(),
          price = price!!,
          title = title!!,
          subproductTitle = subproductTitle,
          subproductPeriod = subproductPeriod,
          paymentId = paymentId
  )

  companion object
}
