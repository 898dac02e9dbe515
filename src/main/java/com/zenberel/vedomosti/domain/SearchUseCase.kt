/*
 * Runs paged searches, preferring the network and falling back to the local repository when
 * offline or when the network call fails. lastQuery and nextFrom carry paging state between calls:
 * repeating the same query fetches the next page, and a new query restarts from the first page.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.repository.search.LocalSearchRepository
import com.zenberel.vedomosti.data.repository.search.NetworkSearchRepository
import com.zenberel.vedomosti.model.cache.search.SearchResult
import com.zenberel.vedomosti.utils.Utils

class SearchUseCase(private val localSearchRepository: LocalSearchRepository,
                    private val networkSearchRepository: NetworkSearchRepository,
                    private val connectionUseCase: ConnectionUseCase,
                    private val utils: Utils)
{
    private var lastQuery: String = ""
    private var nextFrom = 0

    suspend fun searchNext(query: String): SearchResult? {
        if (query.isEmpty()) {
            return null
        }
        // The offset is reset before the offline check, so a changed query also resets paging when
        // the local search answers.
        if (lastQuery != query) {
            nextFrom = 0
            lastQuery = query
        }

        if (!utils.isNetworkConnected()) {
            return localSearchRepository.search(query)
        }

        // Without a token the result is null, not a local search.
        val token = connectionUseCase.getToken() ?: return null
        networkSearchRepository.setAccessToken(token)

        try {
            val searchResult = if (nextFrom == 0) {
                networkSearchRepository.search(query)
            } else {
                networkSearchRepository.searchPage(query, nextFrom)
            }!!
            // Example: from 0 and perPage 20 give nextFrom 20, so the next call with the same
            // query asks searchPage for offset 20.
            nextFrom = searchResult.from!! + searchResult.perPage!!
            return searchResult
        } catch (e: Exception) {
            EventWriter.logError(throwable = e, message = "Не удалось выполнить поиск по клбчу: $query")
        }

        return localSearchRepository.search(query)
    }
}
