/*
 * Mutable subscription record whose product id, price, details and dates all start null until
 * assigned.
 */
package com.zenberel.vedomosti.model.user

import java.util.Date

class Subscription {
    var productId: Long? = null
    var price: Int? = null
    var details: String? = null
    var startDate: Date? = null
    var endDate: Date? = null
}
