/*
 * Declares a single GET whose query string is built from the map's entries; the path has no
 * leading slash, and the Deferred completes with the raw response whatever its status.
 */
package com.zenberel.vedomosti.data.network

import okhttp3.ResponseBody
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface RetrofitAnalyticsService {

    @GET("boom")
    fun trackEvent(@QueryMap queryParams: Map<String, String>): Deferred<Response<ResponseBody>>

}
