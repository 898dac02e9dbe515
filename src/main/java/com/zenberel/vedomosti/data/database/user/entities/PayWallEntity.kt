/*
 * Single-row cache of the paywall texts, which toPaywall copies back into the model object.
 */
package com.zenberel.vedomosti.data.database.user.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList

@Entity(tableName = "current_subscription_paywall")
data class PayWallEntity(
        val description: String?,
        val features: String,
        @ColumnInfo(name = "newspaper_description")
        val newspaperDescription: String?,
        val subtitle: String?,
        @ColumnInfo(name = "start_trial_text")
        val startTrialText: String?,
        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "entity_id", index = true)
        val id: Long = 0
)
{
  fun toPaywall(): SubscriptionList.Paywall = SubscriptionList.Paywall().apply {
    subtitle = this@PayWallEntity.subtitle
    startTrial = this@PayWallEntity.startTrialText
    newspaperDescripton = this@PayWallEntity.newspaperDescription
    // Features are stored as one string and come back as a one-element list, so a stored "A"
    // yields listOf("A").
    features = listOf(this@PayWallEntity.features)
    description = this@PayWallEntity.description
  }

  companion object
}
