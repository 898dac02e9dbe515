/*
 * Declares Retrofit endpoints for a user's favorites: fetching one page of them, adding or
 * deleting a favorite by id, and checking whether one id is a favorite. Each call sends the access
 * token as the Cookie header plus an app key. Each returns a Deferred response with a raw body, so
 * callers await it and parse the body themselves.
 */
package com.zenberel.vedomosti.data.network

import okhttp3.ResponseBody
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitIdApiService {

    /**
     * The mobile=true query is part of the fixed path, and Retrofit adds the page query after it.
     */
    @GET("favorites?mobile=true")
    fun getFavoriteList(@Header("Cookie") accessToken: String?,
                        @Header("X-App-Key") appKey: String,
                        @Query("page") page: Int): Deferred<Response<ResponseBody>>

    @POST("favorites/{id}")
    fun addToFavorite(@Header("Cookie") accessToken: String?,
                      @Header("X-App-Key") appKey: String,
                      @Header("x-project") xProject: String?,
                      @Path("id") id: String?): Deferred<Response<ResponseBody>>

    @DELETE("favorites/{id}")
    fun deleteFavoriteMaterial(@Header("Cookie") accessToken: String?,
                               @Header("X-App-Key") appKey: String,
                               @Header("x-project") xProject: String?,
                               @Path("id") documentId: String?): Deferred<Response<ResponseBody>>

    @GET("favorites/check/{id}")
    fun checkFavorite(@Header("Cookie") accessToken: String?,
                      @Header("X-App-Key") appKey: String,
                      @Header("x-project") xProject: String?,
                      @Path("id") documentId: Long): Deferred<Response<ResponseBody>>

    companion object
}
