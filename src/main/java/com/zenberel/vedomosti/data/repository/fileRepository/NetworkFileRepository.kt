/*
 * Downloads image bytes through two Retrofit image services, one for media and one for previews,
 * and runs each call on Dispatchers.Default. Each method passes its request to the inherited
 * executeRequest and returns null when that returns null.
 */
package com.zenberel.vedomosti.data.repository.fileRepository

import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.RetrofitImageService
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkFileRepository(): BaseNetworkRepository() {

    private val mediaService: RetrofitImageService = RetrofitFactory.createImageService()
    private val previewService: RetrofitImageService = RetrofitFactory.createStaticImageService()

    @Throws(Exception::class)
    suspend fun getMediaBy(url: String): ByteArray? {
        return withContext(CoroutineScope(Dispatchers.Default).coroutineContext) {
            val loadingRequest = mediaService.getImage(url)
            // A non-null response body is read fully into memory as one byte array.
            executeRequest(loadingRequest)?.let { it.body()!!.bytes() }
        }
    }

    @Throws(Exception::class)
    suspend fun getPreviewBy(url: String): ByteArray? {
        return withContext(CoroutineScope(Dispatchers.Default).coroutineContext) {
            val loadingRequest = previewService.getImage(url)
            executeRequest(loadingRequest)?.let { it.body()!!.bytes() }
        }
    }
}
