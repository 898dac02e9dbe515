/*
 * Resolves video stream and preview URLs by id through the network media repository, returning
 * null rather than throwing. Both methods follow the same order: check connectivity, get a token
 * from ConnectionUseCase, set it on the repository, then request. The token has to be set first
 * because the repository keeps it as state for the following call.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.repository.media.NetworkMediaRepository
import com.zenberel.vedomosti.utils.Utils

class MediaUseCase(private val connectionUseCase: ConnectionUseCase,
                   private val utils: Utils,
                   private val mediaRepository: NetworkMediaRepository)
{
    /**
     * Returns null when offline, when no token is available, or when the request throws, so
     * callers cannot tell these cases apart.
     */
    suspend fun getMediaUrl(id: String): String? {
        if (!utils.isNetworkConnected()) {
            return null
        }
        val token = connectionUseCase.getToken() ?: return null
        mediaRepository.setAccessToken(token)

        try {
            return mediaRepository.getStreamUrl(id)
        } catch (e: Exception) {
            EventWriter.logError(throwable = e, message = "Не удалось получить поток видео")
        }

        return null
    }

    suspend fun getDultonPreviewUrl(id: String): String? {
        if (!utils.isNetworkConnected()) {
            return null
        }
        val token = connectionUseCase.getToken() ?: return null
        mediaRepository.setAccessToken(token)

        try {
            return mediaRepository.getDultonPreviewUrl(id)
        } catch (e: Exception) {
            EventWriter.logError(throwable = e, message = "Не удалось получить информацию о видео")
        }

        return null
    }
}
