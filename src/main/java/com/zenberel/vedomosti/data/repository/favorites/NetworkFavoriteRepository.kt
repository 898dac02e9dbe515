/*
 * Talks to the remote favorites API through the Retrofit service. Each call sends the inherited
 * accessToken as an "access_token=" string along with apiKey. Requests go through executeRequest;
 * a null response makes the read methods return null, while add and remove ignore the result.
 * getFavoriteList turns the "favorites" JSON array into news items or documents, each marked as
 * favorite.
 */
package com.zenberel.vedomosti.data.repository.favorites

import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.FavDocumentDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.NewsDto
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.utils.JSONUtils
import java.util.LinkedList

class NetworkFavoriteRepository : BaseNetworkRepository() {
    private val api = RetrofitFactory.createIdApiService()
    private val apiKey = "YOUR_APP_KEY"

    suspend fun getFavoriteList(page: Int): List<ListElement>? {
        val response =
            executeRequest(api.getFavoriteList("access_token=$accessToken", apiKey, page), true) ?: return null
        val payload = readBody(response)

        // The body is parsed as a JSON tree, and only its "favorites" array is read.
        val favJson = JSONUtils.objectMapper.readTree(payload).get("favorites")

        // LinkedList keeps elements in the order the server sent them.
        return LinkedList<ListElement>().apply {
            val jsonUtils = JSONUtils
            favJson.forEach {
                val elementJson = it.get("url").asText()
                // An element is mapped as NewsDto when its "url" text contains "news" anywhere,
                // such as a "/news/" path segment; every other element is mapped as
                // FavDocumentDto.
                if (elementJson.contains("news")) {
                    val newsItem = jsonUtils.convertTree(it, NewsDto::class.java)!!.toNewsItem()
                    newsItem.isFavorite = true
                    add(newsItem)
                } else {
                    // Every document on the page gets the same X-Status header value from this
                    // response, which is null when the header is absent.
                    val doc = jsonUtils.convertTree(it, FavDocumentDto::class.java)!!.toDocument(
                        response.headers()["X-Status"]
                    )
                    doc.isFavorite = true
                    add(doc)
                }

            }
        }
    }

    suspend fun checkFavorite(id: Long): Boolean? {
        // The platform is always sent as the fixed string "Android".
        val response = executeRequest(api.checkFavorite("access_token=$accessToken", apiKey, "Android", id), true)
            ?: return null
        val payload = readBody(response)

        // asBoolean(false) yields false when "check" cannot be read as a boolean.
        return JSONUtils.objectMapper.readTree(payload).get("check").asBoolean(false)
    }

    suspend fun removeFromFavorite(id: Long) {
        // The id is sent as a string, and the response is discarded, so the caller cannot tell
        // whether the removal succeeded.
        executeRequest(api.deleteFavoriteMaterial("access_token=$accessToken", apiKey, "Android", id.toString()), true)
    }

    suspend fun addToFavorite(id: Long) {
        // As with removal, the outcome of the request is not reported back.
        executeRequest(api.addToFavorite("access_token=$accessToken", apiKey, "Android", id.toString()), true)
    }

    private companion object {

    }
}
