/*
 * Loads a document list for a UniquePair from a shared in-memory cache, the network or local
 * storage. getDocumentList returns a cached list only when lazyUpdate is set. With no connection
 * it reads local storage; otherwise it fetches from the network and falls back to local storage
 * when that yields null. Both loaders put their result into a cache held in the companion object,
 * so all instances share it.
 */
package com.zenberel.vedomosti.domain

import android.util.LongSparseArray
import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.repository.documentList.LocalDocumentListRepository
import com.zenberel.vedomosti.data.repository.documentList.NetworkDocumentListRepository
import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.lists.DocumentList
import com.zenberel.vedomosti.utils.Utils

class DocumentListUseCase(
    private val connectionUseCase: ConnectionUseCase,
    private val localDocumentListRepository: LocalDocumentListRepository,
    private val networkDocumentListRepository: NetworkDocumentListRepository,
    private val utils: Utils
) {

    private companion object {
        @Deprecated("")
        private val cache: LongSparseArray<DocumentList> = LongSparseArray()

        fun getCache() = cache

        // Cached lists expire after five minutes
        fun getCachedList(id: Long): DocumentList? {
            var list: DocumentList? = cache.get(id)
            // Stale entries are evicted when read: a list updated at 0 ms and read at 300001 ms is
            // removed and null is returned.
            if (list != null && list.lastUpdatedMillis + 300000 < System.currentTimeMillis()) {
                cache.remove(id)
                list = null
            }
            return list
        }

        fun putInCache(documentList: DocumentList) {
            // The id must be non-null here; the network path copies it from the UniquePair before
            // caching.
            cache.put(documentList.id!!, documentList)
        }
    }

    private suspend fun getDocumentListFromNetwork(uniquePair: UniquePair): DocumentList? {
        // A missing token gives null, which makes getDocumentList fall back to local storage.
        val accessToken = connectionUseCase.getToken() ?: return null
        networkDocumentListRepository.setAccessToken(accessToken)

        val documentList: DocumentList? = try {
            networkDocumentListRepository.getDocumentListBy(uniquePair.url)
        } catch (e: Exception) {
            EventWriter.logError(throwable = e, message = "Не удалось получить список статей с сети интернет")
            return null
        }

        if (documentList == null) return null

        EventWriter.logDocumentList(documentList)
        // The id is set from the UniquePair so the cache key and the stored row use the same id.
        documentList.id = uniquePair.id
        putInCache(documentList)
        localDocumentListRepository.insertDocumentListInRubricBy(documentList)
        return documentList
    }

    private suspend fun getDocumentListLocally(uniquePair: UniquePair, cacheLoadedListener: (Boolean) -> Unit): DocumentList? {
        val documentList: DocumentList = localDocumentListRepository.getDocumentListBy(uniquePair.id) ?: return null
        // The listener is called only when a stored list exists.
        cacheLoadedListener.invoke(true)
        documentList.relativeUrl = uniquePair.url
        // Stored items are reversed before the list is cached and returned.
        documentList.news = documentList.news?.reversed()
        EventWriter.logDocumentList(documentList)

        putInCache(documentList)
        return documentList
    }
    private fun getCachedDocumentList(uniquePair: UniquePair): DocumentList? {
        return getCachedList(uniquePair.id)
    }

    fun clearCache() {
        // Because the cache lives in the companion object, this empties it for every instance.
        cache.clear()
    }

    suspend fun getDocumentList(
        uniquePair: UniquePair,
        lazyUpdate: Boolean,
        cacheLoadedListener: (Boolean) -> Unit,
    ): DocumentList? {
        val cachedDocumentList = getCachedDocumentList(uniquePair)
        // Without lazyUpdate a fresh cached list is ignored and the list is loaded again.
        if (lazyUpdate && cachedDocumentList != null) {
            return cachedDocumentList
        }

        if (!utils.isNetworkConnected()) {
            return getDocumentListLocally(uniquePair, cacheLoadedListener)
        }

        return getDocumentListFromNetwork(uniquePair) ?: getDocumentListLocally(uniquePair, cacheLoadedListener)
    }
}
