/*
 * Declares the main API calls as a Retrofit interface whose methods each return a Deferred that
 * completes with the raw HTTP response, unparsed and not thrown on an error status. Calls take an
 * app key and usually an access token as headers; where a header parameter is nullable, a null
 * value leaves that header off. Paths have no leading slash, so they resolve under the base URL's
 * path; RetrofitFactory builds this interface for both the v1 and v2 base URLs, so the instance
 * used decides which version a call reaches.
 */
package com.zenberel.vedomosti.data.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitBaseApiService {

    /**
     * Two overloads share this route; this one also sends an access token, the next sends only the
     * app key.
     */
    @GET("session")
    fun createSession(@Header("X-App-Key") appKey :String,
                      @Header("X-Access-Token") accessToken :String): Deferred<Response<ResponseBody>>

    @GET("session")
    fun createSession(@Header("X-App-Key") appKey :String): Deferred<Response<ResponseBody>>

    /**
     * Same route as createSession but asks for gzip; because the header is set here and not by
     * OkHttp, OkHttp leaves a compressed reply undecoded, which holds for every method carrying
     * this header.
     */
    @GET("session")
    @Headers("Accept-Encoding: gzip")
    fun getNewSession(@Header("X-App-Key") appKey :String): Deferred<Response<ResponseBody>>

    @GET("session/info")
    @Headers("Accept-Encoding: gzip")
    fun getSessionInfo(@Header("X-App-Key") appKey :String,
                       @Header("X-Access-Token") accessToken :String): Deferred<Response<ResponseBody>>


    @GET("sign_out")
    @Headers("Accept-Encoding: gzip")
    fun signOut(@Header("X-App-Key") appKey: String,
                @Header("X-Access-Token") accessToken :String?): Deferred<Response<ResponseBody>>


    @GET("mobile_menu_v2")
    @Headers("Accept-Encoding: gzip")
    fun getMobileMenu(@Header("X-App-Key") appKey :String,
                      @Header("X-Access-Token") accessToken :String?): Deferred<Response<ResponseBody>>

    @GET("subscription_products/google")
    @Headers("Accept-Encoding: gzip")
    fun getSubscriptionProducts(@Header("X-App-Key") appKey :String,
                                @Header("X-Access-Token") accessToken :String?): Deferred<Response<ResponseBody>>

    @GET("profile")
    fun getProfile(@Header("X-App-Key") appKey :String,
                   @Header("X-Access-Token") accessToken :String?): Deferred<Response<ResponseBody>>

    /**
     * getDocumentByUrl and getDocumentById hit the same route and differ only in the parameter
     * name; each value is percent-encoded as one path segment.
     */
    @GET("documents/{document_url}")
    @Headers("Accept-Encoding: gzip")
    fun getDocumentByUrl(@Header("X-App-Key") appKey :String,
                     @Header("X-Access-Token") accessToken :String?,
                     @Path("document_url") documentUrl :String): Deferred<Response<ResponseBody>>

    @GET("documents/{document_id}")
    @Headers("Accept-Encoding: gzip")
    fun getDocumentById(@Header("X-App-Key") appKey :String,
                        @Header("X-Access-Token") accessToken :String?,
                        @Path("document_id") documentId : String): Deferred<Response<ResponseBody>>

    @GET("options/app_projects_menu_v2")
    @Headers("Accept-Encoding: gzip")
    fun getProjectsList(@Header("X-App-Key") appKey :String,
                        @Header("X-Access-Token") accessToken :String?): Deferred<Response<ResponseBody>>

    @GET("newspaper")
    @Headers("Accept-Encoding: gzip")
    fun getNewsReleaseList(@Header("X-App-Key") appKey :String,
                           @Header("X-Access-Token") accessToken :String?): Deferred<Response<ResponseBody>>

    /**
     * Two overloads post to the same route as form fields; this one adds oauth_token_secret, the
     * next leaves that field out.
     */
    @FormUrlEncoded
    @Headers("Accept-Encoding: gzip")
    @POST("sign_in_with_oauth")
    fun signInOauth(@Header("X-App-Key") appKey: String,
                    @Header("X-Access-Token") accessToken: String,
                    @Field("oauth_token") oauthToken: String,
                    @Field("oauth_token_secret") secret: String,
                    @Field("provider") providerName: String): Deferred<Response<ResponseBody>>

    @FormUrlEncoded
    @Headers("Accept-Encoding: gzip")
    @POST("sign_in_with_oauth")
    fun signInOauth(@Header("X-App-Key") appKey: String,
                    @Header("X-Access-Token") accessToken: String,
                    @Field("oauth_token") oauthToken: String,
                    @Field("provider") providerName: String): Deferred<Response<ResponseBody>>

    @FormUrlEncoded
    @Headers("Accept-Encoding: gzip")
    @POST("sign_in_with_password")
    fun signInWithPassword(@Header("X-App-Key") appKey: String,
                           @Header("X-Access-Token") accessToken: String?,
                           @Field("email") email: String,
                           @Field("password") password: String) : Deferred<Response<ResponseBody>>

    /**
     * Posts a subscription id and purchase token as form fields; no gzip header is set here, so
     * OkHttp decodes any compressed reply itself.
     */
    @FormUrlEncoded
    @POST("subscription_google_verify")
    fun linkPurchase(@Header("X-App-Key") appKey: String,
                     @Header("X-Access-Token") accessToken: String,
                     @Field("subscription_id") subscriptionId :String,
                     @Field("token") token :String) : Deferred<Response<ResponseBody>>

    @FormUrlEncoded
    @POST("password_reset")
    fun resetPassword(@Header("X-App-Key") appKey: String,
                      @Header("X-Access-Token") accessToken: String,
                      @Field("email") email: String): Deferred<Response<ResponseBody>>

    @Headers("Accept-Encoding: gzip")
    @POST("sign_up_with_password")
    fun signUpWithPassword(@Header("X-App-Key") appKey: String,
                           @Header("X-Access-Token") accessToken: String?,
                           @Body body: RequestBody): Deferred<Response<ResponseBody>>

    /**
     * newsPage becomes the page query parameter, converted with toString.
     */
    @GET("fast_news")
    @Headers("Accept-Encoding: gzip")
    fun getNews(@Query("page") newsPage :Int,
                @Header("X-App-Key") appKey: String,
                @Header("X-Access-Token") accessToken :String): Deferred<Response<ResponseBody>>

    /**
     * Here the app key, not the token, is nullable; a null key leaves X-App-Key off the request.
     */
    @GET("newspaper/last")
    @Headers("Accept-Encoding: gzip")
    fun getLastNewspaper(@Header("X-App-Key") appKey :String?,
                         @Header("X-Access-Token") accessToken: String): Deferred<Response<ResponseBody>>

    /**
     * Year, month and date fill path segments and the trailing slash is kept; each value is
     * encoded, so it must not contain a slash.
     */
    @GET("newspaper/{year}/{month}/{date}/")
    @Headers("Accept-Encoding: gzip")
    fun getNewspaperByDate(@Header("X-App-Key") appKey :String?,
                           @Header("X-Access-Token") accessToken :String?,
                           @Path("year") year :String, @Path("month") month :String,
                           @Path("date") date :String): Deferred<Response<ResponseBody>>

    @GET("popular24")
    @Headers("Accept-Encoding: gzip")
    fun getPopular24(@Header("X-App-Key") appKey :String,
                     @Header("X-Access-Token") accessToken :String): Deferred<Response<ResponseBody>>

    @GET("session/access_rights")
    @Headers("Accept-Encoding: gzip")
    fun getSessionAccessRights(@Header("X-App-Key") appKey :String,
                               @Header("X-Access-Token") accessToken :String): Deferred<Response<ResponseBody>>

    /**
     * relativeUrl fills the whole path as one encoded segment, so a slash inside it is sent as %2F
     * rather than starting a new segment; view is added as a query parameter.
     */
    @GET("{relative_url}")
    @Headers("Accept-Encoding: gzip")
    fun getDocumentListByURL(@Header("X-App-Key") appKey :String,
                         @Header("X-Access-Token") accessToken :String,
                         @Path("relative_url") relativeUrl :String,
                         @Query("view") view : String) : Deferred<Response<ResponseBody>>


    @GET("search/")
    @Headers("Accept-Encoding: gzip")
    fun search(@Header("X-App-Key") appKey: String,
               @Header("X-Access-Token") accessToken: String,
               @Query("q") searchQuery: String) : Deferred<Response<ResponseBody>>

    /**
     * searchNext repeats search on the same route with a from query parameter added.
     */
    @GET("search/")
    @Headers("Accept-Encoding: gzip")
    fun searchNext(@Header("X-App-Key") appKey :String,
                   @Header("X-Access-Token") accessToken :String,
                   @Query("q") searchQuery: String,
                   @Query("from") from :String) : Deferred<Response<ResponseBody>>

    /**
     * An empty companion object lets extension members be declared on
     * RetrofitBaseApiService.Companion.
     */
    companion object {}

    /**
     * Both Dulton calls build a .json path from dultonId, the second adding a watch segment;
     * neither sets the gzip header.
     */
    @GET("eagleplatform/media/records/{dultonId}.json")
    fun getDultonInfo(@Header("X-App-Key") appKey :String,
                      @Header("X-Access-Token") accessToken :String,
                      @Path("dultonId") dultonId : String): Deferred<Response<ResponseBody>>

    @GET("eagleplatform/media/records/{dultonId}/watch.json")
    fun getDultonStream(@Header("X-App-Key") appKey :String,
                        @Header("X-Access-Token") accessToken :String,
                        @Path("dultonId") dultonId : String): Deferred<Response<ResponseBody>>
}
