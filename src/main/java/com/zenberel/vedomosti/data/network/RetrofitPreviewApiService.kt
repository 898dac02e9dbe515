/*
 * Declares the same streaming image GET as RetrofitImageService in its own interface, and the body
 * is left unbuffered for the caller to read.
 */
package com.zenberel.vedomosti.data.network

import okhttp3.ResponseBody
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Streaming

interface RetrofitPreviewApiService {

    @GET("{image_url}")
    @Headers("accept: image/jpg, image/png")
    @Streaming
    fun getImage(@Path("image_url") imageUrl: String): Deferred<Response<ResponseBody>>
}
