/*
 * Sends search requests through the base API service with the api key and the access token. The
 * response body text is mapped with objectMapper into a SearchResult carrying paging figures and
 * items.
 */
package com.zenberel.vedomosti.data.repository.search

import com.zenberel.vedomosti.data.network.RetrofitBaseApiService
import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.dto.search.SearchResultDto
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.search.SearchResult

class NetworkSearchRepository : BaseNetworkRepository() {
    private val apiService: RetrofitBaseApiService = RetrofitFactory.createBaseApiService()
    private val apiKey = "YOUR_API_KEY"

    /**
     * The first page of results. Null when the request gives no response or an empty body.
     */
    suspend fun search(query: String): SearchResult? {
        val response = executeRequest(apiService.search(apiKey, accessToken, query)) ?: return null
        return toSearchResult(readBody(response))
    }

    /**
     * The page that starts at the offset from.
     */
    suspend fun searchPage(query: String, from: Int): SearchResult? {
        // The offset is sent as text; for example, from = 20 goes out as "20".
        val response = executeRequest(apiService.searchNext(apiKey, accessToken, query, from.toString())) ?: return null
        return toSearchResult(readBody(response))
    }

    private fun toSearchResult(body: String?): SearchResult? {
        // A null body returns null before parsing. A malformed body is not caught here, so
        // Jackson's exception reaches the caller.
        val searchResultDto = objectMapper.readValue(body ?: return null, SearchResultDto::class.java)
        return SearchResult().apply {
            // The paging figures come from stat. With no stat, from, perPage and total are all
            // null.
            from = searchResultDto.stat?.from
            perPage = searchResultDto.stat?.perPage
            total = searchResultDto.stat?.total
            // With no found list, searchResult is null rather than empty. Each item takes its id,
            // url, title and date from source and its highlighted boxes from highlight, and any of
            // these may be null.
            searchResult = searchResultDto.found?.map { found ->
                SearchResult.SearchItem().apply {
                    id = found.source?.id
                    url = found.source?.url
                    title = found.source?.title
                    publishedAt = DateTimeUtils.parseIsoDateTime(found.source?.publishedAt)
                    highLitedBoxes = found.highlight?.boxes
                }
            }
        }
    }
}
