/*
 * Builds each Retrofit service with its own OkHttp client, base URL and coroutine call adapter, so
 * every interface method returns a Deferred. serverUrl is applied to every base URL, letting one
 * system property send all services to another server. Logging interceptors are installed at level
 * NONE, so they pass traffic through without calling their print helpers; the download client
 * instead wraps each response body in ProgressResponseBody. Each call to a create method builds a
 * new client and service.
 */
package com.zenberel.vedomosti.data.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitFactory {

    /**
     * With the system property vedomosti.server set (e.g. http://127.0.0.1:8080), a base URL
     * https://HOST/PATH becomes <server>/HOST/PATH/; unset, the URL stays as given.
     */
    fun serverUrl(url: String): String {
        val server = System.getProperty("vedomosti.server") ?: return url
        val hostAndPath = url.substringAfter("://").trimEnd('/')
        // The trailing slash is always added because Retrofit rejects a base URL whose path does
        // not end in /.
        return "${server.trimEnd('/')}/$hostAndPath/"
    }

    fun createAnalyticsService(): RetrofitAnalyticsService {
        val okHttpClientBuilder = OkHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
        // ResponseBody results skip the Gson converter, since Retrofit handles that type before
        // consulting added factories.
        val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl("https://rigel.newsportal.example"))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .build()
        return retrofit.create(RetrofitAnalyticsService::class.java)
    }

    fun createBaseApiService(): RetrofitBaseApiService {
        var okHttpClientBuilder = OkHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)

        // Level NONE makes the interceptor forward requests and responses untouched; raising it
        // sends each log line to logMainApiRequest, which prints to standard output.
        val level = HttpLoggingInterceptor.Level.NONE
        var interceptor = HttpLoggingInterceptor { message -> logMainApiRequest(message) }.setLevel(level)
        okHttpClientBuilder = okHttpClientBuilder.addInterceptor(interceptor)

        // No converter factory is added; the interface only returns Response<ResponseBody> and
        // takes RequestBody, which Retrofit handles itself.
        val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl("https://api.newsportal.example/api/v1/"))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(okHttpClientBuilder.build())
                .build()
        return retrofit.create(RetrofitBaseApiService::class.java)
    }

    private fun logMainApiRequest(message: String) {
        println("REQUEST: $message")
    }

    fun createCommentsApiService(): RetrofitCommentsApiService {
        // Connect, read and write all time out after 2 seconds; most other clients here set only a
        // 5-second connect timeout and leave read and write at OkHttp's defaults.
        var okHttpClientBuilder = OkHttpClient().newBuilder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)

        val level = HttpLoggingInterceptor.Level.NONE
        var interceptor = HttpLoggingInterceptor { message -> logCommentsRequest(message) }.setLevel(level)
        okHttpClientBuilder = okHttpClientBuilder.addInterceptor(interceptor)

        val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl("https://c1api.hypercomments.com/1.0/"))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(okHttpClientBuilder.build())
                .build()
        return retrofit.create(RetrofitCommentsApiService::class.java)
    }

    private fun logCommentsRequest(message: String) {
        println("REQUEST: $message")
    }

    fun createDownloadApiService(progressListener: DownloadProgressListener): RetrofitDownloadApiService {
        // No timeouts are set on this builder; the interceptor is an application interceptor, so
        // it sees the final response after any redirects.
        var okHttpClientBuilder = OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // proceed runs the request; the body it returns is swapped for a
                        // ProgressResponseBody so that every read by Retrofit or the caller goes
                        // through the progress counter.
                        val originalResponse = chain.proceed(chain.request())
                        val body = originalResponse.body
                        val newBody: ResponseBody? = if (body != null) {
                            ProgressResponseBody(body, progressListener)
                        } else {
                            // A response without a body reports onError and then throws, so the
                            // call fails instead of returning.
                            progressListener.onError()
                            throw RuntimeException("Failed to get response body")
                        }

                        // newBuilder copies status, headers and the rest of the response,
                        // replacing only the body.
                        return originalResponse.newBuilder()
                                .body(newBody)
                                .build()
                    }
                })

        // The base URL matches createBaseApiService's, so the archive route resolves under the
        // same API path.
        val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl("https://api.newsportal.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(okHttpClientBuilder.build())
                .build()
        return retrofit.create(RetrofitDownloadApiService::class.java)
    }

    fun createIdApiService(): RetrofitIdApiService {
        var okHttpClientBuilder = OkHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)

        val level = HttpLoggingInterceptor.Level.NONE
        var interceptor = HttpLoggingInterceptor { message -> logIdRequest(message) }.setLevel(level)
        okHttpClientBuilder = okHttpClientBuilder.addInterceptor(interceptor)

        val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl("https://starling.newsportal.example/api/"))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .build()
        return retrofit.create(RetrofitIdApiService::class.java)
    }


    private fun logIdRequest(message: String) {
        println("REQUEST: $message")
    }

    fun createImageService(): RetrofitImageService {
        val okHttpClientBuilder = OkHttpClient().newBuilder().connectTimeout(5, TimeUnit.SECONDS)

        val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl("https://cdn.newsportal.example"))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(okHttpClientBuilder.build())
                .build()
        return retrofit.create(RetrofitImageService::class.java)
    }

    /**
     * createImageService and createStaticImageService both return RetrofitImageService but at
     * different base URLs, so the same calls reach different hosts.
     */
    fun createStaticImageService(): RetrofitImageService {
        var okHttpClientBuilder = OkHttpClient().newBuilder().connectTimeout(5, TimeUnit.SECONDS)

        val level = HttpLoggingInterceptor.Level.NONE
        val interceptor = HttpLoggingInterceptor { message -> logCdnRequest(message) }.setLevel(level)
        okHttpClientBuilder = okHttpClientBuilder.addInterceptor(interceptor)

        val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl("https://static.eaglecdn.com/newsportal/"))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(okHttpClientBuilder.build())
                .build()
        return retrofit.create(RetrofitImageService::class.java)
    }

    private fun logCdnRequest(message: String) {
        println("REQUEST: $message")
    }

    fun createBaseApiV2Service(): RetrofitBaseApiService {
        var okHttpClientBuilder = OkHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)

        val level = HttpLoggingInterceptor.Level.NONE
        val interceptor = HttpLoggingInterceptor { message -> logV2Request(message) }.setLevel(level)
        okHttpClientBuilder = okHttpClientBuilder.addInterceptor(interceptor)

        // Same setup as createBaseApiService, differing only in the v2 base URL and the log
        // helper.
        val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl("https://api.newsportal.example/v2/"))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(okHttpClientBuilder.build())
                .build()
        return retrofit.create(RetrofitBaseApiService::class.java)
    }

    private fun logV2Request(message: String) {
        println("REQUEST: $message")
    }
}
