/*
 * Keeps subscription offers in sync and derives annual discounts. updateSubscriptionInformation
 * fetches the list over the network with a fresh token and stores it in the local repository.
 * loadLocalSubscriptionList reads that stored list back. updateDiscounts fills each annual entry's
 * discount from the monthly price held in the same list.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.utils.EventWriter
import com.zenberel.utils.Log
import com.zenberel.vedomosti.data.repository.subscription.LocalSubscriptionRepository
import com.zenberel.vedomosti.data.repository.subscription.NetworkSubscriptionRepository
import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList
import com.zenberel.vedomosti.utils.Utils

class SubscriptionUseCase(private val localSubscriptionRepository: LocalSubscriptionRepository,
                          private val networkSubscriptionRepository: NetworkSubscriptionRepository,
                          private val connectionUseCase: ConnectionUseCase,
                          private val utils: Utils) {

    /**
     * Changes the given list in place, and subscriptions must be non-null. A missing price stops
     * the whole loop, so later annual entries keep their previous discount.
     */
    fun updateDiscounts(subscriptionList: SubscriptionList) {
        for (subscription in subscriptionList.subscriptions!!) {
            if (!subscription.isAnnual())
                continue
            val price = subscription.ammount
            val monthlyPrice = subscriptionList.getMonthlySubscription()?.ammount
            if (price == null || monthlyPrice == null)
                break
            val discont = try {
                // Gives the percent saved against twelve monthly payments: with a monthly price of
                // 100 and an annual price of 960, 100 - 96000 / 1200 = 20. A zero monthly price
                // lands in the catch and stores an empty string.
                100L - price * 100L / (monthlyPrice * 12)
            } catch(e : ArithmeticException) {
                Log.i("Divide by zero. Wait for sku's to load")
                ""
            }
            subscription.discont = discont.toString()
        }
    }

    suspend fun loadLocalSubscriptionList(): SubscriptionList {
        return localSubscriptionRepository.getSubscriptionList()
    }

    /**
     * Returns silently when offline, without a token or without a network list. Any exception is
     * logged and swallowed, which leaves the local list unchanged.
     */
    suspend fun updateSubscriptionInformation() {
        if (!utils.isNetworkConnected())
            return
        try {
            val accessToken = connectionUseCase.getToken() ?: return
            // The token has to be set before the fetch that relies on it.
            networkSubscriptionRepository.setAccessToken(accessToken)
            val subscriptionList = networkSubscriptionRepository.getSubscriptionList() ?: return
            localSubscriptionRepository.insertSubscriptionList(subscriptionList)
        } catch (exc: Exception) {
            EventWriter.logError(EventWriter.ShortTag.PURCHASE, exc, "Не удалось обновить информацию о доступных  продуктах подписок")
            Log.logException(exc)
        }
    }
}
