/*
 * Maps a subscription-offer response onto nested nullable objects. It holds groups of subscription
 * items, each with a period, a product id and a details text, plus one paywall block of display
 * texts and a feature list. Setters are private, so values come only from deserialization, and
 * every field is null when its key is absent.
 */
package com.zenberel.vedomosti.data.network.dto.subscription

import com.fasterxml.jackson.annotation.JsonProperty

class SubscriptionListDto {
    @JsonProperty("groups")
    var groups: List<SubscriptionGroupDto>? = null
        private set

    @JsonProperty("paywall")
    var paywall: PaywallDto? = null
        private set

    class SubscriptionGroupDto {
        @JsonProperty("subscriptions")
        var subscriptions: List<SubscriptionItemDto>? = null
            private set

        class SubscriptionItemDto {
            @JsonProperty("period")
            var period: String? = null
                private set

            @JsonProperty("product_id")
            var productId: String? = null
                private set

            @JsonProperty("details")
            var details: String? = null
                private set
        }
    }

    class PaywallDto {
        @JsonProperty("description")
        var description: String? = null
            private set

        @JsonProperty("features")
        var features: List<String>? = null
            private set

        @JsonProperty("newspaper_description")
        var newspaperDescription: String? = null
            private set

        @JsonProperty("subtitle")
        var subtitle: String? = null
            private set

        /**
         * start_trial is kept as the raw string sent by the server; nothing here parses it.
         */
        @JsonProperty("start_trial")
        var startTrial: String? = null
            private set
    }
}
