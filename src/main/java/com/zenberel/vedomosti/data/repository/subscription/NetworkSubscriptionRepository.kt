/*
 * Fetches the subscription products with the api key and the access token and parses the body with
 * objectMapper. It builds a SubscriptionList, the same shape LocalSubscriptionRepository stores
 * and reads back.
 */
package com.zenberel.vedomosti.data.repository.subscription

import com.zenberel.vedomosti.data.network.RetrofitBaseApiService
import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.dto.subscription.SubscriptionListDto
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList

class NetworkSubscriptionRepository : BaseNetworkRepository() {
    private val apiService: RetrofitBaseApiService = RetrofitFactory.createBaseApiService()
    private val apiKey = "YOUR_API_KEY"

    /**
     * The products of every group, in the server's order, and the paywall texts. Null when the
     * request gives no response or an empty body.
     */
    suspend fun getSubscriptionList(): SubscriptionList? {
        val response = executeRequest(apiService.getSubscriptionProducts(apiKey, accessToken)) ?: return null
        val body = readBody(response) ?: return null
        // A malformed body is not caught here, so Jackson's exception reaches the caller.
        val subscriptionListDto = objectMapper.readValue(body, SubscriptionListDto::class.java)
        return SubscriptionList().apply {
            // The groups are flattened in order. A missing groups list, or a group without
            // subscriptions, adds nothing, so the result is an empty list, never null. Groups
            // holding [a, b], nothing and [c] give [a, b, c].
            subscriptions = subscriptionListDto.groups.orEmpty().flatMap { it.subscriptions.orEmpty() }.map { item ->
                SubscriptionList.Subscription().apply {
                    // productId is passed on as it is, null included. Storing the list through
                    // LocalSubscriptionRepository asserts that it is non-null.
                    productId = item.productId
                    details = item.details
                    period = item.period
                }
            }
            // With no paywall object, paywall stays null.
            paywall = subscriptionListDto.paywall?.let { paywallDto ->
                SubscriptionList.Paywall().apply {
                    description = paywallDto.description
                    features = paywallDto.features
                    // The DTO's newspaperDescription goes into the model field spelt
                    // newspaperDescripton.
                    newspaperDescripton = paywallDto.newspaperDescription
                    subtitle = paywallDto.subtitle
                    startTrial = paywallDto.startTrial
                }
            }
        }
    }
}
