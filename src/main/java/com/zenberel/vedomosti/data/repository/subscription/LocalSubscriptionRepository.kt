package com.zenberel.vedomosti.data.repository.subscription

import android.content.Context
import com.zenberel.vedomosti.data.database.user.UserDatabase
import com.zenberel.vedomosti.data.database.user.entities.PayWallEntity
import com.zenberel.vedomosti.data.database.user.entities.SubscriptionProductEntity
import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalSubscriptionRepository(context: Context) {

    private val subscriptionDao = UserDatabase.getDatabase(context).subscriptionDao()

    /**
     * The stored products (an empty list when none is stored) and the stored paywall, or null.
     */
    suspend fun getSubscriptionList(): SubscriptionList = withContext(Dispatchers.IO) {
        SubscriptionList().apply {
            subscriptions = subscriptionDao.getSubscriptions().map { it.toSubscription() }
            paywall = subscriptionDao.getPayWall()?.toPaywall()
        }
    }

    /**
     * Replaces the stored paywall; products are replaced by product id. The features are stored
     * as one text, one feature a line.
     */
    suspend fun insertSubscriptionList(subscriptionList: SubscriptionList) {
        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            subscriptionDao.clearPayWall()
            subscriptionList.paywall?.let {
                subscriptionDao.insertPayWall(PayWallEntity(it.description, it.features.orEmpty().joinToString("\n"),
                    it.newspaperDescripton, it.subtitle, it.startTrial))
            }
            subscriptionList.subscriptions?.forEach {
                subscriptionDao.insertSubscription(SubscriptionProductEntity(it.productId!!, it.details, it.period))
            }
        }
    }
}
