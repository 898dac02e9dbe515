/*
 * Answers and records whether a list element has been read, checking a process-wide in-memory
 * cache before the local repository. checkIfRead fills the cache on a miss, and markAsRead writes
 * to the repository and then sets the cache to true, so later checks skip storage.
 */
package com.zenberel.vedomosti.domain

import android.util.LongSparseArray
import com.zenberel.vedomosti.data.repository.documentList.LocalDocumentListRepository
import com.zenberel.vedomosti.model.cache.document.ListElement

class ReadUseCase(private val localDocumentListRepository: LocalDocumentListRepository) {

    suspend fun checkIfRead(element: ListElement): Boolean {
        // Throws if the element has no id.
        val key = element.id!!
        readCache[key]?.let {
            return it
        }

        val isRead = if (!element.isNewsItem) {
            localDocumentListRepository.checkDocumentIfRead(key)
        } else {
            localDocumentListRepository.checkNewsItemIfRead(key)
        }
        readCache.put(key, isRead)
        return isRead
    }

    fun markAsRead(element: ListElement) {
        if (element.isNewsItem) {
            localDocumentListRepository.markNewsItemAsRead(element.id!!)
        } else {
            localDocumentListRepository.markDocumentAsRead(element.id!!)
        }
        readCache.put(element.id!!, true)
    }

    companion object {
        /**
         * This cache sits in the companion object, so every ReadUseCase instance shares it. It is
         * keyed only by id, whether the element is a news item or a document.
         */
        private val readCache: LongSparseArray<Boolean> = LongSparseArray<Boolean>()
    }
}
