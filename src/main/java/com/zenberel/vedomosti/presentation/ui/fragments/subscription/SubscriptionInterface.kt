/*
 * Defines what the subscription presenter may ask of its screen: show the product list together
 * with a selection handler, report a purchase outcome, or fall back to an empty state.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.subscription

import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.assets.SubscriptionEvents

interface SubscriptionInterface {

    interface SubscriptionView : ViewContract {

        fun showProducts(productList: SubscriptionList, subscriptionEvents: SubscriptionEvents)
        fun showPurchaseSuccess()
        fun showPurchaseError()
        fun showEmptyState()
    }

}
