/*
 * Declares the three billing operations PurchasesHelper implements. Each one reports its results
 * later through its lambda arguments rather than through a return value.
 */
package com.zenberel.vedomosti.presentation.purchase

import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList
import com.zenberel.vedomosti.model.user.PurchaseItem

interface PurchasesHelperInterface {
    fun restorePurchases(restoreListener: (PurchaseItem) -> Unit)
    fun subscribe(productId: String, resultListener: (Boolean, PurchaseItem?) -> Unit)
    fun loadSubscriptionPrices(
        subscriptions: List<SubscriptionList.Subscription>,
        loadListener: () -> Unit,
        errorListener: () -> Unit
    )
}
