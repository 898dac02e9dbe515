/*
 * Sends session and article-open data to AppMetrica. init pushes a user profile built from a
 * SessionInfo. sendDocumentOpenedEvent fills an AnalyticsDocument from a list element, serializes
 * it to JSON with the shared Jackson mapper and reports it under one fixed event name. The object
 * keeps no per-call state, so the two entry points can be called in any order; the profile is only
 * sent when init runs.
 */
package com.zenberel.vedomosti.analytics

import android.content.Context
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonProcessingException
import com.zenberel.utils.Log
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.document.Rubric
import com.zenberel.vedomosti.model.enums.Reason
import com.zenberel.vedomosti.model.enums.XStatus
import com.zenberel.vedomosti.model.user.SessionInfo
import com.zenberel.vedomosti.utils.JSONUtils
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile

object YandexAnalitics {

    private const val API_KEY = "YOUR_APPMETRICA_API_KEY"

    /**
     * isAuthorized is true whenever the session carries a user, and isSubscriber only when the
     * reason is SUBSCRIBER. A profile ID is attached only for authorized sessions, but the profile
     * is reported in both cases.
     */
    private fun initUserProfile(info: SessionInfo) {
        val user = info.user
        val isAuthorized = user != null
        val reason = info.reason
        val isSubscriber = reason == Reason.SUBSCRIBER
        val profileBuilder = UserProfile.newBuilder()
            .apply(
                Attribute.customBoolean("isAuthorized")
                    .withValue(isAuthorized)
            )
            .apply(
                Attribute.customBoolean("isSubscriber")
                    .withValue(isSubscriber)
            )
        if (isAuthorized) {
            // The !! rests on isAuthorized having come from the same null check on info.user.
            YandexMetrica.setUserProfileID(info.user!!.id.toString())
        }
        YandexMetrica.reportUserProfile(profileBuilder.build())
    }

    /**
     * Turns o into a JSON string and reports it as the value of event s. Only a serialization
     * failure is caught; it is logged and that event is dropped. Any other exception reaches the
     * caller.
     */
    private fun reportEvent(s: String, o: Any?, context: Context) {
        try {
            val value = JSONUtils.objectMapper.writeValueAsString(o)
            YandexMetrica.getReporter(context, API_KEY).reportEvent(s, value)
        } catch (e: JsonProcessingException) {
            Log.d("Failed to send data")
        }
    }

    fun init(sessionInfo: SessionInfo) {
        initUserProfile(sessionInfo)
    }

    fun sendDocumentOpenedEvent(listElement: ListElement, context: Context) {
        // These defaults describe an element that is neither a Document nor a NewsItem: free, not
        // forbidden, and only the ID set.
        val analyticsDocument = AnalyticsDocument()
        analyticsDocument.apply {
            documentId = listElement.id.toString()
            isPayFree = true
            isForbidden = false
        }

        if (listElement is Document) {
            analyticsDocument.apply {
                // A null payRequired counts as free. For example, true gives isPayFree = false,
                // while false or null gives true.
                isPayFree = listElement.payRequired?.not() ?: true
                // Any xStatus other than OK, including null, marks the document forbidden.
                isForbidden = listElement.xStatus != XStatus.OK
                title = listElement.title
                rubrics = listElement.rubrics
            }
        }

        // For a NewsItem only the title is filled in here.
        if (listElement is NewsItem) {
            analyticsDocument.title = listElement.title
        }

        reportEvent("Пользователем открыта статья v2", analyticsDocument, context)
    }

    class AnalyticsDocument {
        @field:JsonProperty("document_id")
        var documentId: String? = null

        @field:JsonProperty("is_pay_free")
        var isPayFree: Boolean? = null

        @field:JsonProperty("rubrics")
        var rubrics: List<Rubric>? = null

        @field:JsonProperty("title")
        var title: String? = null

        @field:JsonProperty("is_forbidden")
        var isForbidden: Boolean? = null
    }
}
