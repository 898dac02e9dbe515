/*
 * Resolves image and video preview bytes for documents through three tiers: an in-memory list
 * shared by every instance through the companion object, then the network, then device storage.
 * Each getter checks the memory list by URL first. A successful network fetch is saved locally
 * under the document and URL and added to memory. Only when the network step yields null is the
 * local copy read. Network fetches are skipped when offline, or on cellular when autoload is off
 * and the caller did not force loading.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.repository.fileRepository.LocalFileRepository
import com.zenberel.vedomosti.data.repository.fileRepository.NetworkFileRepository
import com.zenberel.vedomosti.data.repository.settings.SettingsRepository
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ImageParams
import com.zenberel.vedomosti.utils.Utils
import java.util.LinkedList

class ImageUseCase(
        private val localFileRepository: LocalFileRepository,
        private val networkFileRepository: NetworkFileRepository,
        private val utils: Utils
) {

    private companion object {
        // In-memory cache of recently loaded images, newest first
        val imageCache: MutableList<ImageCache> = LinkedList()

        fun cacheImage(url: String, imageBytes: ByteArray) {
            try {
                // The size is checked before inserting, so the list never exceeds 71 entries: at
                // 71, the last (oldest) entry is dropped to 70 and the new one brings it back to
                // 71.
                if (imageCache.size > 70) {
                    imageCache.removeAt(imageCache.lastIndex)
                }
                imageCache.add(0, ImageCache(url, imageBytes))
            } catch (e: Exception) {
                EventWriter.logError(EventWriter.ShortTag.OTHER, e, "Не удалось закешировать картинку")
            }
        }

        /**
         * Linear scan from newest to oldest. A hit does not move the entry to the front, so
         * eviction follows insertion order, not use. cacheImage never checks for an existing URL,
         * so if one is stored twice the newest copy wins.
         */
        fun getCachedImage(url: String): ByteArray? {
            for (i in imageCache.indices) {
                val cachedImage = imageCache[i]
                if (cachedImage.url == url) {
                    return imageCache[i].imageBytes
                }
            }
            return null
        }
    }

    /**
     * Read once when the instance is built, so a later settings change is not seen by this
     * instance.
     */
    private val autoloadEnabled = SettingsRepository.isAutoloadEnabled()

    /**
     * autoloadImage = true skips only the cellular check; with no connection the method still
     * returns null, and the caller falls back to local storage.
     */
    private suspend fun getImageBytesFromNetwork(url: String, documentId: Long, autoloadImage: Boolean): ByteArray? {
        if (!autoloadImage) {
            if (!autoloadEnabled && utils.isOnCellularNetwork()) {
                return null
            }
        }

        if (!utils.isNetworkConnected()) {
            return null
        }

        return try {
            // A null response returns early, so nothing is saved or cached.
            val image = networkFileRepository.getMediaBy(url) ?: return null
            localFileRepository.saveMedia(image, documentId, url)
            cacheImage(url, image)
            image
        } catch (e: Exception) {
            EventWriter.logError(throwable = e, message = "Не удалось загрузить картинку")
            null
        }
    }

    private suspend fun getImageBytesLocally(url: String, documentId: Long): ByteArray? {
        return try {
            val mediaByUrl = localFileRepository.getMediaBy(url, documentId)
            cacheImage(url, mediaByUrl)
            mediaByUrl
        } catch (e: Exception) {
            EventWriter.logError(throwable = e, message = "Не удалось получить картинку из устройства")
            null
        }
    }

    /**
     * Same gating as image loading, but it fetches through getPreviewBy and stores the result
     * under the same URL key as full media.
     */
    private suspend fun getPreviewBytesFromNetwork(url: String, documentId: Long, autoloadImage: Boolean): ByteArray? {
        if (!autoloadImage) {
            if (!autoloadEnabled && utils.isOnCellularNetwork()) {
                return null
            }
        }

        if (!utils.isNetworkConnected()) {
            return null
        }

        return try {
            val image = networkFileRepository.getPreviewBy(url) ?: return null
            localFileRepository.saveMedia(image, documentId, url)
            cacheImage(url, image)
            image
        } catch (e: Exception) {
            EventWriter.logError(throwable = e, message = "Не удалось загрузить превью видео")
            null
        }
    }


    suspend fun getImageBytes(imageVariant: Image.ImageVariant, documentId: Long, autoloadImage: Boolean): ByteArray? {
        val url = imageVariant.url ?: return null
        val cachedImage = getCachedImage(url)

        // The local copy is read only when the network step returns null, so a connected device
        // downloads again even if a saved copy exists.
        return cachedImage
                ?: getImageBytesFromNetwork(url, documentId, autoloadImage)
                ?: getImageBytesLocally(url, documentId)
    }

    suspend fun getImageBytes(imageParams: ImageParams, documentId: Long, autoloadImage: Boolean): ByteArray? {
        val url = imageParams.url ?: return null
        val cachedImage = getCachedImage(url)

        return cachedImage
                ?: getImageBytesFromNetwork(url, documentId, autoloadImage)
                ?: getImageBytesLocally(url, documentId)
    }

    suspend fun getImageBytesByUrl(imageUrl: String, documentId: Long, autoloadImage: Boolean): ByteArray? {
        val cachedImage = getCachedImage(imageUrl)

        return cachedImage
                ?: getImageBytesFromNetwork(imageUrl, documentId, autoloadImage)
                ?: getImageBytesLocally(imageUrl, documentId)
    }

    /**
     * Strips the host prefix so the repository gets a relative path. The result is neither saved
     * nor put in the memory list.
     */
    suspend fun getNotificationImage(imageUrl: String): ByteArray? {
        return try {
            val image = imageUrl.replace("https://cdn.newsportal.example/", "")
            networkFileRepository.getMediaBy(image)
        } catch (e: Exception) {
            EventWriter.logError(throwable = e, message = "Не удалось получить изобраение для оповещения")
            null
        }
    }

    suspend fun getPreviewBytes(url: String, documentId: Long, autoloadImage: Boolean): ByteArray? {
        // The stripped string serves as the memory key, the network path and the local storage key
        // alike.
        val localUrl = url.replace("https://static.mediacdn.example/newsapp/", "")
        val cachedImage = getCachedImage(localUrl)

        return cachedImage
                ?: getPreviewBytesFromNetwork(localUrl, documentId, autoloadImage)
                ?: getImageBytesLocally(localUrl, documentId)
    }

    private class ImageCache(val url: String, val imageBytes: ByteArray)
}
