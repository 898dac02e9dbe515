/*
 * Callback a subscription row uses to report the product the user chose.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.assets

interface SubscriptionEvents {
    fun onProductSelected(productId: String)
}
