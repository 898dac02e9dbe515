/*
 * Fetches an opened document by trying a process-wide in-memory cache, then the network, then
 * local storage. The companion's cache is shared by every instance, and entries expire five
 * minutes after their own lastUpdateMillis. Network results are written to local storage, and
 * local results are put into the memory cache, so a later lazy request can skip both.
 */
package com.zenberel.vedomosti.domain

import android.util.LongSparseArray
import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.repository.document.LocalDocumentRepository
import com.zenberel.vedomosti.data.repository.document.NetworkDocumentRepository
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.utils.Utils

class DocumentUseCase(
  private val localDocumentRepository: LocalDocumentRepository,
  private val networkDocumentRepository: NetworkDocumentRepository,
  private val connectionUseCase: ConnectionUseCase,
  private val utils: Utils
) {

  private companion object {
    /**
     * Age limit for memory cache entries, measured against OpenedDocument.lastUpdateMillis rather
     * than the time the entry was stored.
     */
    private const val CACHE_TIME_MILLIS = 5 * 60 * 1000L //5 minutes
    private val documentCache = LongSparseArray<OpenedDocument>()

    fun getDocumentCache() = documentCache
    fun getCachedDocument(id: Long): OpenedDocument? {
      return getDocumentCache().let {
        val document = it.get(id)

        // An entry is stale once lastUpdateMillis plus five minutes is before now: with
        // lastUpdateMillis 1,000 it is served until now passes 301,000, then removed so this and
        // later lookups miss.
        if (document != null &&
            document.lastUpdateMillis + CACHE_TIME_MILLIS < System.currentTimeMillis()) {
          getDocumentCache().remove(id)
          null
        } else {
          document
        }
      }
    }

    fun cacheDocument(document: OpenedDocument?) {
      // A null result from a local lookup is not stored; a non-null document must carry an id.
      document ?: return

      getDocumentCache().put(document.id!!, document)
    }
  }

  private suspend fun getDocumentFromNetwork(listElement: ListElement): OpenedDocument? {
    // Returns null without a request when no token is available.
    val token = connectionUseCase.getToken() ?: return null

    networkDocumentRepository.setAccessToken(token)

    val document = try {
      networkDocumentRepository.getDocument(listElement)
    } catch (exception: Exception) {
      // Errors are logged and turned into null so the caller can fall back to local storage.
      EventWriter.logError(throwable = exception, message = "Не удалось получить статью из сети интернет")

      return null
    }

    // A fetched document is persisted locally so later offline reads find it; it is not put into
    // the memory cache here.
    return document?.also {
      EventWriter.logDocument(it.element as Document)

      localDocumentRepository.saveDocument(it)
    }
  }

  /**
   * Reads from local storage and places the result in the memory cache.
   */
  private suspend fun getDocumentLocally(listElement: ListElement)
      = localDocumentRepository.getDocument(listElement)?.also {
    EventWriter.logDocument(it.element as Document)
  }.also {
    cacheDocument(it)
  }

  fun clearCache() = documentCache.clear()

  /**
   * Never touches the network; a memory miss or expired entry falls through to local storage.
   */
  suspend fun getDocumentFromCacheOrLocal(listElement: ListElement): OpenedDocument? {
    return getCachedDocument(listElement.id!!) ?: getDocumentLocally(listElement)
  }

  suspend fun getDocument(listElement: ListElement, lazyUpdate: Boolean): OpenedDocument? {
    // With lazyUpdate, a fresh memory entry is returned as is; otherwise the memory cache is
    // bypassed.
    if (lazyUpdate) {
      getCachedDocument(listElement.id!!)?.let {
        return it
      }
    }

    if (!utils.isNetworkConnected()) {
      return getDocumentLocally(listElement)
    } else {
      // Online, a network failure or null result falls back to the local copy.
      var document: OpenedDocument? = getDocumentFromNetwork(listElement) ?: getDocumentLocally(listElement)
      return document;
    }
  }

  /**
   * Unlike getDocument, this neither caches nor persists the result, and repository exceptions
   * reach the caller.
   */
  suspend fun getDocumentByUrl(documentUrl: String): OpenedDocument? {
    val token = connectionUseCase.getToken() ?: return null

    networkDocumentRepository.setAccessToken(token)

    return networkDocumentRepository.getDocument(documentUrl)
  }
}
