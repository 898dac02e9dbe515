/*
 * Immutable record of one paid access period: start and end dates, price, product titles and
 * payment id.
 */
package com.zenberel.vedomosti.model.user

import java.util.Date

data class AccessRight(val startDate: Date, val endDate: Date, val price: Int, val title: String,
                       val subproductTitle: String? = null, val subproductPeriod: String? = null,
                       val paymentId: Long)
