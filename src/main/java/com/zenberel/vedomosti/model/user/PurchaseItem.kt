/*
 * Mutable holder for a purchase's token, order id and SKU, each starting null.
 */
package com.zenberel.vedomosti.model.user

class PurchaseItem {
    var token: String? = null
    var orderId: String? = null
    var sku: String? = null
}
