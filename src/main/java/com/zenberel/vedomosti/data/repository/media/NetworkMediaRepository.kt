/*
 * Fetches media details for a dulton id from the base API service and returns a single URL taken
 * from the JSON reply. The reply carries a numeric status and a data node. Each method builds its
 * call with the key and the inherited access token, then passes it to executeRequest. It then
 * reads the body and walks the tree with the shared Jackson mapper.
 */
package com.zenberel.vedomosti.data.repository.media

import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.utils.JSONUtils
import java.io.IOException

class NetworkMediaRepository : BaseNetworkRepository() {
    private val apiKey = "YOUR_API_KEY"
    private val apiService = RetrofitFactory.createBaseApiService()

    @Throws(IOException::class)
    suspend fun getDultonPreviewUrl(dultonId: String): String? {
        // If executeRequest gives back null, the method returns null instead of throwing.
        val response = executeRequest(apiService.getDultonInfo(apiKey, accessToken, dultonId))
                ?: return null
        val jsonString = readBody(response)
        val root = JSONUtils.objectMapper.readTree(jsonString)
        if (root["status"].asInt() == 200 && root.has("data")) {
            val data = root["data"]
            if (data.has("record")) {
                val record = data["record"]
                if (record.has("screenshots")) {
                    val screenshots = record["screenshots"]
                    // The first screenshot that is non-null text wins. For example, [null, 5,
                    // "a.jpg", "b.jpg"] returns "a.jpg".
                    for (maybeUrl in screenshots) {
                        if (!maybeUrl.isNull && maybeUrl.isTextual) {
                            return maybeUrl.asText()
                        }
                    }
                }
            }
        }
        // Reached when the status is not 200, when data, record or screenshots is missing, or when
        // no screenshot is text.
        throw RuntimeException("Не удалось получить информацию о видео")
    }

    @Throws(IOException::class)
    suspend fun getStreamUrl(id: String): String? {
        val response = executeRequest(apiService.getDultonStream(apiKey, accessToken, id))
                ?: return null
        val jsonString = readBody(response)
        val root = JSONUtils.objectMapper.readTree(jsonString)
        if (root["status"].asInt() == 200) {
            val data = root["data"]
            // An empty or non-array data node falls through to the exception. Only the first
            // element is used.
            if (data.isArray && data.size() > 0) {
                return data[0].asText()
            }
        }
        throw RuntimeException("Не удалось загрузить стрим видео")
    }
}
