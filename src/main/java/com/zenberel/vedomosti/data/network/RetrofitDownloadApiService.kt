/*
 * Declares the archived newspaper download; @Streaming keeps Retrofit from reading the whole body
 * into memory, so the caller reads it as a stream and progress is reported as bytes arrive.
 */
package com.zenberel.vedomosti.data.network

import okhttp3.ResponseBody
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Streaming

interface RetrofitDownloadApiService {

    @GET("newspaper/{year}/{month}/{date}/archive/{type}/")
    @Streaming
    fun getArchivedNewspaper(@Header("X-App-Key") appKey :String?,
                             @Header("X-Access-Token") accessToken :String?,
                             @Path("year") year :String, @Path("month") month :String,
                             @Path("date") date :String, @Path("type") type :String): Deferred<Response<ResponseBody>>

    companion object {}
}
