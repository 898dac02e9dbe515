/*
 * Wraps the Checkout billing library for one activity so it can restore owned subscriptions, buy a
 * subscription and fill in subscription prices from the store. Every operation is asynchronous,
 * and results reach the caller only through the lambdas passed in, which run from Checkout's
 * inventory or purchase callbacks. Inventory results pass through the companion helpers, which
 * either filter the purchases or copy price fields onto the caller's own subscription objects.
 * Every call goes through activity.checkout, so that object must be ready when these methods run.
 */
package com.zenberel.vedomosti.presentation.purchase

import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList
import com.zenberel.vedomosti.model.user.PurchaseItem
import com.zenberel.vedomosti.presentation.ui.base.BaseActivity
import com.zenberel.vedomosti.presentation.ui.views.alerts.CustomAlertDialog
import com.zenberel.vedomosti.presentation.ui.views.alerts.GooglePlayMissingDialog
import com.zenberel.vedomosti.presentation.ui.views.alerts.MessageType
import org.solovyev.android.checkout.Inventory
import org.solovyev.android.checkout.Purchase
import org.solovyev.android.checkout.RequestListener
import ru.vedomosti.android.R
import java.util.LinkedList

class PurchasesHelper(private val activity: BaseActivity) : PurchasesHelperInterface {

    /**
     * restoreListener runs once for each purchased subscription. When none are found it never runs
     * and an alert is shown instead, so callers get no separate completion signal.
     */
    override fun restorePurchases(restoreListener: (PurchaseItem) -> Unit) {
        queryPurchases { list ->
            if (list.isNotEmpty()) {
                for (item in list) {
                    val purchase = PurchaseItem()
                    purchase.sku = item.sku
                    purchase.token = item.token
                    restoreListener(purchase)
                }
            } else { // Показываем alert если не удалось найти подписки
                CustomAlertDialog.Builder(activity)
                    .setMessage(R.string.no_purchases_were_found)
                    .setMessageType(MessageType.ALERT)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        }
    }

    /**
     * Loads every purchase in the inventory. Only purchased items of type "subs" reach the
     * listener, through filterPurchased.
     */
    private fun queryPurchases(listener: (List<Purchase>) -> Unit) {
        val request: Inventory.Request = Inventory.Request.create().loadAllPurchases()
        activity.checkout.loadInventory(request) { products ->
            filterPurchased(listener, products)
        }
    }

    override fun subscribe(productId: String, resultListener: (Boolean, PurchaseItem?) -> Unit) {
        EventWriter.logInfo(EventWriter.ShortTag.PURCHASE, "Попытка произвести In-App purchase")
        // When this check returns false, resultListener is never called.
        if (GooglePlayMissingDialog.checkGooglePlayServices(activity)) {
            // Drops any flow left from an earlier subscribe call before createOneShotPurchaseFlow
            // below makes a new one.
            activity.checkout.destroyPurchaseFlow()
            // "subs" makes this a subscription purchase, and the outcome is delivered to the
            // one-shot flow's listener below.
            VDApplication.instance!!.billing
                .newRequestsBuilder().create()
                .purchase(
                    "subs", productId, null,
                    activity.checkout.createOneShotPurchaseFlow(object : RequestListener<Purchase> {
                        // Если покупка успешна
                        override fun onSuccess(result: Purchase) {
                            EventWriter.logInfo(
                                EventWriter.ShortTag.PURCHASE,
                                "Успешно произведена покупка: ${result.data}",
                            )
                            // Unlike restorePurchases, this also copies orderId.
                            val item = PurchaseItem()
                            item.sku = result.sku
                            item.token = result.token
                            item.orderId = result.orderId
                            resultListener(true, item)
                        }

                        // Если возникла ошибка
                        override fun onError(code: Int, e: Exception) {
                            e.printStackTrace()
                            EventWriter.logError(
                                EventWriter.ShortTag.PURCHASE, e,
                                "Не удалось произвести In-App purchase с ошибкой",
                            )
                            // The Checkout error code is not passed on, so the caller sees only
                            // false and null.
                            resultListener(false, null)
                        }
                    })
                )
        }
    }

    override fun loadSubscriptionPrices(
        subscriptions: List<SubscriptionList.Subscription>,
        loadListener: () -> Unit, errorListener: () -> Unit,
    ) {
        val requestBuilder: Inventory.Request = Inventory.Request.create()

        // Заполняем ProductId'шники
        val products = ArrayList<String>(subscriptions.size)
        for (i in subscriptions) {
            // A subscription with a null productId throws here, before any request is sent.
            products.add(i.productId!!)
        }

        requestBuilder.loadSkus("subs", products)

        // Запрашиваем получение prices
        val productRequest = activity.checkout.makeInventory()
        // Prices arrive later. The callback changes the caller's subscription objects in place and
        // then signals through loadListener or errorListener.
        productRequest.load(requestBuilder) { products ->
            updateSubscriptionPrices(errorListener, loadListener, subscriptions, products)
        }
    }

    companion object {
        /**
         * Keeps only purchases in the PURCHASED state and preserves their order. For example, with
         * one purchased and one cancelled purchase, the listener gets a list of one. With none, it
         * gets an empty list.
         */
        private fun filterPurchased(listener: (List<Purchase>) -> Unit, products: Inventory.Products) {
            val purchasedItems = LinkedList<Purchase>()
            val subscriptions = products.get("subs")
            for (purchase in subscriptions.purchases) {
                if (purchase.state == Purchase.State.PURCHASED) {
                    purchasedItems.add(purchase)
                }
            }
            listener(purchasedItems)
        }

        private fun updateSubscriptionPrices(
            errorListener: () -> Unit,
            loadListener: () -> Unit,
            subscriptions: List<SubscriptionList.Subscription>,
            products: Inventory.Products,
        ) {
            // Здесь продукты должны всегда приходить, иначе сабскрипшенов
            // вообще не было
            val skuDetailsList = products.get("subs").skus
            // An empty SKU list counts as a failure, so only errorListener runs and no
            // subscription is changed.
            if (skuDetailsList.isEmpty()) {
                errorListener()
                return
            }

            // Если сабскрипшны все таки пришли, то обновляем таблицу сабскрипшнов
            for (skuDetail in skuDetailsList) {
                // Находим соответствующий sku
                var subscription: SubscriptionList.Subscription? = null
                // The scan does not stop at the first match, so if two subscriptions share a
                // productId, the last one gets the prices.
                for (i in subscriptions) {
                    if (i.productId == skuDetail.id.code) {
                        subscription = i
                    }
                }
                // Если его нет, ну что же поделать больше
                if (subscription != null) {
                    // A SKU with no matching subscription is skipped, and a subscription with no
                    // matching SKU keeps its old price fields.
                    subscription.ammount = skuDetail.detailedPrice.amount
                    subscription.currency = skuDetail.detailedPrice.currency
                    subscription.nicePrice = skuDetail.price
                }
            }
            // This runs whenever the list was not empty, even if no SKU matched any subscription.
            loadListener()
        }
    }
}
