/*
 * Searches the cache database through its document DAO on the IO dispatcher. Both kinds of match
 * go through one mapper into SearchResult items.
 */
package com.zenberel.vedomosti.data.repository.search

import android.content.Context
import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.search.SearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalSearchRepository(context: Context) {

    private val documentDao = CacheDatabase.getDatabase(context).documentDao()

    /**
     * Offline search over the cached documents (title or text) and news items (title): documents
     * first, all in one page.
     */
    suspend fun search(query: String): SearchResult? = withContext(Dispatchers.IO) {
        val documents = documentDao.searchDocuments(query).map {
            toSearchItem(it.documentId, it.url, it.title, it.sourceTitle, it.publishedAt)
        }
        val newsItems = documentDao.searchNewsItems(query).map {
            toSearchItem(it.newsItemId, it.url, it.title, it.sourceTitle, it.publishedAt)
        }
        SearchResult().apply {
            // Documents come before news items, and the DAO's order is kept within each group.
            searchResult = documents + newsItems
            // total is the combined count, so all matches sit in this one result, which is never
            // null. A caller that pages by total finds no further page.
            total = searchResult!!.size
        }
    }

    private fun toSearchItem(id: Long, url: String, title: String, sourceTitle: String?, publishedAt: String) =
        SearchResult.SearchItem().also {
            it.id = id
            it.url = url
            it.title = title
            it.sourceTitle = sourceTitle
            // publishedAt is stored as ISO text and is parsed with the same DateTimeUtils call the
            // network results use.
            it.publishedAt = DateTimeUtils.parseIsoDateTime(publishedAt)
        }
}
