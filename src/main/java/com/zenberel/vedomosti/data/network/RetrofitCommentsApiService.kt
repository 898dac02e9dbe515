/*
 * Declares the comments service calls, all GETs that pass a body string and a signature as query
 * parameters, which Retrofit URL-encodes; each Deferred completes with the raw response whatever
 * its status.
 */
package com.zenberel.vedomosti.data.network

import okhttp3.ResponseBody
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface RetrofitCommentsApiService {
    @GET("comments/create")
    fun createComments(@Query("body") body: String,
                       @Query("signature") signature: String): Deferred<Response<ResponseBody>>

    @GET("comments/list")
    fun getComments(@Query("body") body: String,
                    @Query("signature") signature: String): Deferred<Response<ResponseBody>>

    /**
     * getCommentsCount uses the streams/get/ route, unlike the comments/ routes of the other three
     * calls.
     */
    @GET("streams/get/")
    fun getCommentsCount(@Query("body") body: String,
                         @Query("signature") signature: String): Deferred<Response<ResponseBody>>

    @GET("comments/vote")
    fun vote(@Query("body") body: String,
             @Query("signature") signature: String): Deferred<Response<ResponseBody>>
}
