/*
 * Records user analytics events without blocking the caller. Each public track method starts a
 * background coroutine that gets an access token through ConnectionUseCase, which may make a
 * network request, and reads the current session's reason. It then fills an AnalyticsRequestParams
 * with an event name and any document details and hands it to AnalyticsRepository. The methods
 * share no state and return at once, so their events may be sent in any order.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.vedomosti.data.repository.analytics.AnalyticsRepository
import com.zenberel.vedomosti.model.analytics.AnalyticsRequestParams
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.enums.Reason
import com.zenberel.vedomosti.model.enums.XStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnalyticsUseCase(
    private val connectionUseCase: ConnectionUseCase,
    private val sessionUseCase: SessionUseCase,
    private val analyticsRepository: AnalyticsRepository
) {

    private fun launchInBackground(block: suspend CoroutineScope.() -> Unit) {
        // Each call builds a fresh scope and keeps no reference to the job, so launched work
        // cannot be cancelled from here and callers learn nothing of its completion or failure.
        CoroutineScope(Dispatchers.Default).launch { block() }
    }

    fun trackFavorites() {
        launchInBackground {
            val wrapper = AnalyticsRequestParams()
            wrapper.access_token = connectionUseCase.getToken()
            val session = sessionUseCase.getSession()
            // With no session, null is passed and the resulting text is left to Reason.toString.
            wrapper.reason = Reason.toString(session?.reason)
            wrapper.event = Events.FAVORITES.value
            analyticsRepository.trackEvent(params = wrapper)
        }
    }

    fun trackNewspaperListing() {
        launchInBackground {
            val wrapper = AnalyticsRequestParams()
            wrapper.access_token = connectionUseCase.getToken()
            val session = sessionUseCase.getSession()
            wrapper.reason = Reason.toString(session?.reason)
            wrapper.event = Events.LISTING.value
            analyticsRepository.trackEvent(params = wrapper)
        }
    }

    fun trackOpenDocument(listElement: ListElement) {
        launchInBackground {
            val wrapper = AnalyticsRequestParams()
            wrapper.access_token = connectionUseCase.getToken()
            val session = sessionUseCase.getSession()
            wrapper.reason = Reason.toString(session?.reason)
            wrapper.doc_id = listElement.id
            wrapper.event = Events.HIT.value
            // Status, rubric and payment fields are filled only for Document elements; other list
            // elements send just the id and event.
            if(listElement is Document){
                wrapper.status = XStatus.toString(listElement.xStatus)
                // Only the first rubric's slug is sent; a null or empty rubric list leaves it
                // null.
                wrapper.rubrics = listElement.rubrics?.getOrNull(0)?.slug
                wrapper.pay_required = listElement.payRequired
            }
            analyticsRepository.trackEvent(params = wrapper)
        }
    }

    fun trackPaywall() {
        launchInBackground {
            val wrapper = AnalyticsRequestParams()
            wrapper.access_token = connectionUseCase.getToken()
            val session = sessionUseCase.getSession()
            wrapper.reason = Reason.toString(session?.reason)
            wrapper.event = Events.PAYWALL.value
            analyticsRepository.trackEvent(params = wrapper)
        }
    }

    private enum class Events(val value: String) {
        HIT("hit"),
        LISTING("listing"),
        PAYWALL("paywall"),
        FAVORITES("favorites")
    }

}
