/*
 * Pages through the news list, loading each page from the network when connected and falling back
 * to locally stored news. The page number and the accumulated items live in the companion, so all
 * instances share one cursor and one list. Every loaded page, from network or storage, is appended
 * to newsCache, and network pages are also written to local storage.
 */
package com.zenberel.vedomosti.domain

import android.util.Log
import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.repository.newsList.LocalNewsListRepository
import com.zenberel.vedomosti.data.repository.newsList.NetworkNewsListRepository
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.utils.Utils
import java.util.LinkedList

class FastNewsUseCase(
    private val networkNewsListRepository: NetworkNewsListRepository,
    private val localNewsListRepository: LocalNewsListRepository,
    private val connectionUseCase: ConnectionUseCase,
    private val utils: Utils
) {

    private companion object {
        /**
         * Last requested page; 0 means none yet, so the first non-refresh call asks for page 1.
         */
        private var pageNumber = 0
        private val newsCache = LinkedList<NewsItem>()
    }

    private suspend fun getNewsLocally(): List<NewsItem> {
        val news = localNewsListRepository.getNewsList().toMutableList()

        // Stored news is returned in reverse order and that reversed list is appended to the
        // in-memory list.
        news.reverse()

        newsCache.addAll(news)

        return news
    }

    private suspend fun getNewsPageFromNetwork(page: Int): List<NewsItem>? {
        // Without a token no request is made and null is returned.
        val token = connectionUseCase.getToken() ?: return null

        networkNewsListRepository.setAccessToken(token)

        val listPage = try {
            networkNewsListRepository.getNews(page)
        } catch (exception: Exception) {
            EventWriter.logError(throwable = exception, message = "Не удалось получить список новостей")
            null
        }

        // On success the page is appended to the in-memory list and persisted; on failure null
        // lets the caller fall back.
        listPage?.let {
            newsCache.addAll(it)

            cacheNewsLocally(it)

            return it
        } ?: run {
            Log.e("FastNewsUseCase", "Failed to download news page")

            return null
        }
    }

    private fun cacheNewsLocally(list: List<NewsItem>) {
        localNewsListRepository.insertNews(list)
    }

    fun reset() {
        newsCache.clear()
        pageNumber = 0
    }

    fun getNewsCache(): List<NewsItem> = newsCache

    suspend fun getNextNewsPage(refresh: Boolean): List<NewsItem> {
        // refresh restarts at page 1 but leaves newsCache intact; only reset empties it. After
        // pages 1 and 2, a refresh requests page 1 again.
        if (refresh) {
            pageNumber = 1
        } else {
            pageNumber++
        }

        if (!utils.isNetworkConnected()) {
            // Offline, only page 1 is served from storage; later pages give an empty list, though
            // pageNumber has still advanced.
            if (pageNumber == 1) {
                return getNewsLocally()
            } else {
                return LinkedList()
            }
        } else {
            // A network failure on any page returns the whole stored list instead.
            return getNewsPageFromNetwork(pageNumber) ?: getNewsLocally()
        }
    }
}
