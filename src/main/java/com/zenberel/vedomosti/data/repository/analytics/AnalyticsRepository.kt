/*
 * Sends analytics events through a Retrofit analytics service and logs a failed send under the
 * ANALYTICS tag instead of passing it on to the caller.
 */
package com.zenberel.vedomosti.data.repository.analytics

import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.network.RetrofitAnalyticsService
import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.model.analytics.AnalyticsRequestParams

class AnalyticsRepository : BaseNetworkRepository() {
    private val analyticsService: RetrofitAnalyticsService = RetrofitFactory.createAnalyticsService()

    suspend fun trackEvent(params: AnalyticsRequestParams) {
        val request = analyticsService.trackEvent(params.toQuery())
        // With its default arguments, executeRequest throws on a non-2xx status, and this catch
        // turns that into a log entry. Timeouts and other await failures already come back as
        // null.
        try {
            executeRequest(request)
        } catch (e: Exception) {
            EventWriter.logError(
                EventWriter.ShortTag.ANALYTICS,
                e,
                "Не удалось отправить событие аналитики на сервер "
            )
        }
    }
}
