/*
 * Gives network repositories one path for running Retrofit calls: executeRequest awaits a deferred
 * response, logs failures, and then returns the response, retries once or throws. It also holds a
 * lenient shared Jackson mapper and an access token. Subclasses read the token through accessToken
 * after storeAccessToken or setAccessToken has set it. readBody and readErrorBody turn bodies into
 * strings and decompress them when the response is gzip-encoded.
 */
package com.zenberel.vedomosti.data.repository.base

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.network.ZipUtils
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import java.net.SocketTimeoutException
import retrofit2.Response

abstract class BaseNetworkRepository {
    /**
     * Stays null until a token is stored. accessToken throws while it is null, and the failure log
     * reports only whether it is set.
     */
    private var token: String? = null
    /**
     * Built on first use. Turning off failure on unknown and ignored properties lets the DTOs
     * declare only the keys they need.
     */
    protected val objectMapper: ObjectMapper by lazy {
        jacksonObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false)
    }

    /**
     * Returns null on any failure in await, and the response on success. For non-2xx it either
     * throws or returns the response, depending on handleError.
     */
    @Throws(Exception::class)
    protected suspend fun executeRequest(
        request: Deferred<Response<ResponseBody>>,
        retry: Boolean = false,
        handleError: Boolean = true
    ): Response<ResponseBody>? {
        val response = try {
            request.await()
        } catch (e: SocketTimeoutException) {
            EventWriter.logError(
                throwable = e,
                message = "Превышен лимит ожидания ответа от сервера"
            )
            return null
        } catch (e: Exception) {
            EventWriter.logError(
                throwable = e,
                message = "Не удалось выполнить запрос с неизвестной ошибкой"
            )
            return null
        }

        if (response.isSuccessful) {
            return response
        } else {
            // The retry awaits the same Deferred, which has already completed, so it gets the same
            // response back. It then takes the non-retry path with handleError set to true.
            if (retry) {
                // The nested call uses retry=false and handleError=true, so it never recurses
                // further.
                return executeRequest(request)

            } else {
                // Writes two log entries: the first with the URL, status code and both bodies, the
                // second with the request headers and whether a token is stored.
                EventWriter.logError(
                    throwable = Exception(),
                    message = "Не удалось выполнить запрос: ${response.raw().request.url} ${response.code()} ${readErrorBody(
                        response
                    )} ${readBody(response)}"
                )
                EventWriter.logError(
                    throwable = Exception(),
                    message = "headers: ${response.raw().request.headers}, Is access token set: ${token != null}"
                )
                if (handleError) {
                    throw RuntimeException("Failed to execute request with url ${response.errorBody()?.string()}")
                }
                // With handleError=false the failed response is returned so the caller can inspect
                // it.
                return response
            }
        }
    }

    protected fun readBody(response: Response<ResponseBody>?): String? {
        return if (response == null) {
            null
        } else {
            // Only an exact gzip Content-Encoding value triggers decompression. A missing body
            // yields null in either branch.
            if (response.headers()["Content-Encoding"] == "gzip") {
                ZipUtils.decompressBody(response.body() ?: return null)
            } else response.body()?.string()
        }
    }

    private fun readErrorBody(response: Response<ResponseBody>?): String? {
        return if (response == null) {
            null
        } else {
            if (response.headers()["Content-Encoding"] == "gzip") {
                ZipUtils.decompressBody(response.errorBody()!!)
            } else response.errorBody()!!.string()
        }
    }

    /**
     * Throws UninitializedPropertyAccessException, with a message worded like a lateinit error,
     * until a token has been stored.
     */
    protected val accessToken: String
        get() = token
            ?: throw UninitializedPropertyAccessException("lateinit property accessToken has not been initialized")

    /**
     * Сохранить токен доступа
     */
    protected fun storeAccessToken(accessToken: String) {
        this.token = accessToken
    }

    /**
     * Заменить токен доступа
     */
    fun setAccessToken(accessToken: String) {
        storeAccessToken(accessToken)
    }

    private companion object

}
