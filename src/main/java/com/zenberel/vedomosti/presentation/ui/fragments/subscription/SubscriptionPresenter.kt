/*
 * Loads the cached subscription list, asks the purchase helper for prices, and passes the list to
 * the view with a handler that starts a purchase for the selected product id. The helper reports
 * back through continuePurchase, which links the purchase to the session and refreshes session
 * info before announcing success. All coroutines run on Dispatchers.Main. Each view call goes
 * through view?., so it is skipped while view is null.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.subscription

import com.zenberel.utils.Log
import com.zenberel.vedomosti.domain.SessionUseCase
import com.zenberel.vedomosti.domain.SubscriptionUseCase
import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList
import com.zenberel.vedomosti.model.user.PurchaseItem
import com.zenberel.vedomosti.presentation.purchase.PurchasesHelperInterface
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.assets.SubscriptionEvents
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionPresenter(private val subscriptionUseCase: SubscriptionUseCase,
                            private val router: RouterInterface,
                            private val purchasesHelper: PurchasesHelperInterface,
                            private val sessionUseCase: SessionUseCase): BasePresenter<SubscriptionInterface.SubscriptionView>(){

    fun openSignIn() {
        router.openSignIn()
    }

    /**
     * Every failure path ends in showPurchaseError: a false shouldContinue, a null item, or
     * linkSession returning false. For example, when subscribe reports (true, item) and
     * linkSession returns true, updateSessionInfo runs and then showPurchaseSuccess.
     */
    private fun continuePurchase(shouldContinue: Boolean, item: PurchaseItem?) {
        if (shouldContinue) {
            if (item == null){
                view?.showPurchaseError()
                return
            }
            CoroutineScope(Dispatchers.Main).launch {
                val isPurchased = sessionUseCase.linkSession(item)
                if (!isPurchased) {
                    view?.showPurchaseError()
                    return@launch
                }
                sessionUseCase.updateSessionInfo()
                view?.showPurchaseSuccess()
            }
        } else {
            view?.showPurchaseError()
        }
    }

    private fun setProductList(subscriptionList: SubscriptionList) {
        // Discounts are updated on the list before it reaches the view.
        subscriptionUseCase.updateDiscounts(subscriptionList)
        view?.showProducts(subscriptionList, (object : SubscriptionEvents {
            override fun onProductSelected(productId: String) {
                purchasesHelper.subscribe(productId, ::continuePurchase)
            }
        }))
    }

    fun loadSubscriptions(){
        CoroutineScope(Dispatchers.Main).launch {
            val subscriptionList = subscriptionUseCase.loadLocalSubscriptionList()
            try {
                // A null list or null subscriptions makes !! throw. That exception lands in the
                // catch below and shows the empty state, just as the helper's second callback
                // does.
                purchasesHelper.loadSubscriptionPrices(subscriptionList!!.subscriptions!!, {setProductList(subscriptionList)}, {
                    view?.showEmptyState()
                })
            } catch (e: Exception){
                Log.d("Не удалось получить информацию о подписке")
                Log.logException(e)
                view?.showEmptyState()
            }
        }
    }

}
