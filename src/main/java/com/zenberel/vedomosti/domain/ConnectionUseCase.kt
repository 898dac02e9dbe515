/*
 * Supplies the access token, preferring the stored one and fetching remotely only when none is
 * stored and the device is connected; a fetched token is saved so later calls stay local.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.vedomosti.data.repository.session.LocalSessionRepository
import com.zenberel.vedomosti.data.repository.session.NetworkSessionRepository
import com.zenberel.vedomosti.utils.Utils

class ConnectionUseCase(
    private val localSessionRepository: LocalSessionRepository,
    private val networkSessionRepository: NetworkSessionRepository,
    private val utils: Utils
) {

    private suspend fun remoteLoad() = try {
        val token = networkSessionRepository.getAccessToken()
        if (token != null) {
            localSessionRepository.updateAccessToken(token)
        }
        token
    } catch (e: Exception) {
        null
    }

    suspend fun getToken(): String? {
        val token = localSessionRepository.getAccessToken()
        return if (utils.isNetworkConnected() && token == null) {
            remoteLoad()
        } else {
            token
        }
    }
}
