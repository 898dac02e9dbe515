/*
 * Reads and writes favorite flags for list elements in the local cache database, running each DAO
 * call on the IO dispatcher. Every method that takes a ListElement branches on isNewsItem: news
 * items use the news-item DAO calls, and all other elements use the document calls.
 */
package com.zenberel.vedomosti.data.repository.favorites

import android.content.Context
import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.data.database.cache.dao.DocumentDao
import com.zenberel.vedomosti.model.cache.document.ListElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalFavoriteRepository(private val context: Context) {
    private val database = CacheDatabase.getDatabase(context)

    val documentDao: DocumentDao = database.documentDao()

    /**
     * An element counts as favorite only when exactly one match is found, so zero matches or
     * duplicates both give false. For documents, the whole getFavoriteIds list is scanned and the
     * matching ids are counted. A null id throws at the !!.
     */
    suspend fun checkFavorite(listElement: ListElement) = withContext(Dispatchers.IO) {
        val count =
            if (listElement.isNewsItem)
                documentDao.countNewsItemsByListId(listElement.id!!)
            else
                documentDao.getFavoriteIds().count { it == listElement.id!! }

        count == 1
    }

    suspend fun clearFavorites() {
        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            documentDao.clearNewsItems()
            documentDao.clear()
        }
    }

    suspend fun getFavoriteDocuments() = withContext(Dispatchers.IO) {
        return@withContext documentDao.getFavoriteIds()
    }

    suspend fun getFavoriteNews() = withContext(Dispatchers.IO) {
        // Only the newsItemId of each cached news entry is returned.
        return@withContext documentDao.getAllNewsItems().map { it.newsItemId }
    }

    /**
     * Writes flag value 1 and returns true only if exactly one row was updated, so an id absent
     * from the cache gives 0 and false.
     */
    suspend fun setFavorite(listElement: ListElement) = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
        if (listElement.isNewsItem)
            documentDao.updateNewsItemFavorite(1, listElement.id!!) == 1
        else
            documentDao.updateDocumentFavorite(1, listElement.id!!) == 1
    }

    /**
     * Mirrors setFavorite but writes flag value 0.
     */
    suspend fun setUnFavorite(listElement: ListElement) = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
        if (listElement.isNewsItem)
            documentDao.updateNewsItemFavorite(0, listElement.id!!) == 1
        else
            documentDao.updateDocumentFavorite(0, listElement.id!!) == 1
    }
}
