/*
 * Describes one access right of a user as read from JSON. It holds start and end dates as raw
 * strings, the subproduct title and period, a payment id, a price and a nested pay method that
 * carries only a title.
 */
package com.zenberel.vedomosti.data.network.dto.user

import com.fasterxml.jackson.annotation.JsonProperty

class AccessRightDto {
    @JsonProperty("start_date")
    var startDate: String? = null
        private set

    @JsonProperty("end_date")
    var endDate: String? = null
        private set

    @JsonProperty("subproduct_title")
    var subproductTitle: String? = null
        private set

    @JsonProperty("subproduct_period")
    var subproductPeriod: String? = null
        private set

    @JsonProperty("payment_id")
    var paymentId: Long? = null
        private set

    @JsonProperty("paymethod")
    var paymethod: PayMethodDto? = null
        private set

    @JsonProperty("price")
    var price: Int? = null
        private set

    class OrderDto

    class PayMethodDto {
        @JsonProperty("title")
        var title: String? = null
            private set
    }
}
