/*
 * Fetches newspaper releases, a single issue with its pages, and archived issue files from the
 * network, and maps the JSON replies into cached Newspaper and NewspaperPage models. Listing and
 * issue calls read the body as text, reject a FORBIDDEN X-Status header, parse the body with
 * Jackson and convert the DTOs. Archived downloads go through a separate download service whose
 * progress callbacks are relayed to a per-call listener held in a mutable field. Dated requests
 * split a "year/month/day" string and repeat a failed HTTP response once before giving up.
 */
package com.zenberel.vedomosti.data.repository.newspaper

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.data.fileStore.FileStore
import com.zenberel.vedomosti.data.network.DownloadProgressListener
import com.zenberel.vedomosti.data.network.RetrofitBaseApiService
import com.zenberel.vedomosti.data.network.RetrofitDownloadApiService
import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.dto.newspaper.NewsReleaseDto
import com.zenberel.vedomosti.data.network.dto.newspaper.NewspaperLastDto
import com.zenberel.vedomosti.data.network.dto.newspaper.NewspaperPageDto
import com.zenberel.vedomosti.data.network.dto.newspaper.NewspaperReleaseListDto
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.model.cache.newspaper.NewspaperPage
import com.zenberel.vedomosti.model.enums.XStatus
import com.zenberel.vedomosti.utils.JSONUtils
import java.io.File
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

class NetworkNewspaperRepository(private val fileStore: FileStore) : BaseNetworkRepository() {
    /**
     * Sent, together with the inherited accessToken, as the first arguments of every service call
     * in this class.
     */
    private var apiKey = "YOUR_API_KEY"
    private val baseApiService: RetrofitBaseApiService =
        RetrofitFactory.createBaseApiService()
    /**
     * Set for the duration of one archived download. A second concurrent download replaces it, so
     * progress from both then goes to the newer listener.
     */
    private var progressListener: DownloadProgressListener? = null
    /**
     * Must be declared before downloadApiService, because property initializers run in order and
     * the service captures this object when it is built.
     */
    private val downloadListener: DownloadProgressListener = object : DownloadProgressListener {
        override fun onProgress(progress: Int) {
            progressListener?.onProgress(progress)
        }

        override fun onError() {
            progressListener?.onError()
        }
    }
    private val downloadApiService: RetrofitDownloadApiService =
        RetrofitFactory.createDownloadApiService(downloadListener)

    suspend fun downloadArchivedNewspaper(concatDate: String, file: File, listener: DownloadProgressListener?) {
        // Runs on the IO dispatcher because reading the whole body and writing the file both
        // block, and within the caller's job, so a cancelled download stops here.
        try {
        withContext(Dispatchers.IO) {
            progressListener = listener
            // For example, "2021/03/15" gives year "2021", month "03" and day "15". A string with
            // fewer than three parts throws on the index access.
            val dates = concatDate.split("/")
            val application = VDApplication.instance!!
            // Chooses the lower-quality file variant on low-density screens.
            val qualityType = if (application.isLowDensity) "mobile_low" else "mobile_high"
            val response = requestArchivedNewspaper(
                dates[0],
                dates[1],
                dates[2],
                qualityType,
                true
            )
            response.headers().get("X-Status")
            // The whole body is held in memory before being written. A null body throws here
            // rather than producing an empty file.
            fileStore.writeBytes(file, response.body()!!.bytes())
        }
        } finally {
            // Clears the listener only if no later download has replaced it, so a finishing call
            // does not disconnect another call's progress.
            if (progressListener === listener) progressListener = null
        }
    }

    suspend fun getNewspaperReleaseList(): List<Newspaper>? {
        val call = baseApiService.getNewsReleaseList(apiKey, accessToken)
        // A null from executeRequest means the request produced no usable response. The caller
        // then gets null rather than an exception.
        val response = executeRequest(call, true) ?: return null
        val xStatus = response.headers().get("X-Status")
        // The forbidden check runs before any parsing, so a denied request never reaches the DTO
        // conversion.
        if (XStatus.toEnum(xStatus) == XStatus.FORBIDDEN) {
            throw RuntimeException("Forbidden to download newspaper")
        }
        val newspaperBody = readBody(response)
        val objectMapper = ObjectMapper()
        val rootNode: JsonNode = objectMapper.readTree(newspaperBody)
        val newspaperList: NewspaperReleaseListDto = JSONUtils
            .convertTree(rootNode, NewspaperReleaseListDto::class.java)!!
        return toNewspaperList(newspaperList, xStatus)
    }

    private fun toNewspaperList(
        newspaperReleaseList: NewspaperReleaseListDto,
        xStatus: String?
    ): List<Newspaper>? {
        // Returns null when the reply has no newsreleases array. The xStatus argument is not used
        // in this mapping.
        return newspaperReleaseList.newsreleases?.map(this::toNewspaper)
    }

    suspend fun getNewspaper(splashedDate: String): Newspaper {
        val dates = splashedDate.split("/")
        // Unlike the other two fetches, this path throws instead of returning null when the
        // request fails.
        val response = requestNewspaper(dates[0], dates[1], dates[2], true)

        val xStatus = response.headers().get("X-Status")
        if (XStatus.toEnum(xStatus) == XStatus.FORBIDDEN) {
            throw RuntimeException("Forbidden to download newspaper")
        }
        val newspaperBody = readBody(response)
        val objectMapper = ObjectMapper()
        val rootNode: JsonNode = objectMapper.readTree(newspaperBody)
        val newspaperDto: NewspaperLastDto = JSONUtils
            .convertTree(rootNode, NewspaperLastDto::class.java)!!
        return toNewspaperWithPages(newspaperDto, xStatus)
    }

    suspend fun getLastNewspaper(): Newspaper? {
        val newspaper = baseApiService.getLastNewspaper(apiKey, accessToken)
        val response: Response<ResponseBody> =
            executeRequest(newspaper) ?: return null
        val xStatus = response.headers().get("X-Status")
        if (XStatus.toEnum(xStatus) == XStatus.FORBIDDEN) {
            throw RuntimeException("Forbidden to download newspaper")
        }
        // Here a null body throws, whereas getNewspaperReleaseList passes the nullable body
        // straight to the parser.
        val newspaperBody: String = readBody(response)!!
        val objectMapper = ObjectMapper()
        val rootNode: JsonNode = objectMapper.readTree(newspaperBody)
        val newspaperDto: NewspaperLastDto = JSONUtils
            .convertTree(rootNode, NewspaperLastDto::class.java)!!
        return toNewspaperWithPages(newspaperDto, xStatus)
    }

    /**
     * Requires both newsrelease and its id to be present, and throws otherwise. The id is copied
     * onto every page so pages can be linked back to their issue.
     */
    fun toNewspaperWithPages(newspaperDto: NewspaperLastDto, xStatus: String?): Newspaper {
        val newsRelease = newspaperDto.newsrelease!!
        val newspaper = toNewspaper(newsRelease)
        newspaper.pages = toPages(newspaperDto.pages, newsRelease.id!!, xStatus)
        return newspaper
    }

    private fun toNewspaper(newspaperDto: NewsReleaseDto): Newspaper {
        val newspaper = Newspaper()
        newspaper.newspaperId = newspaperDto.id
        newspaper.alternativeTitle = newspaperDto.alternativeTitle
        newspaper.title = newspaperDto.title
        newspaper.isFavorite = newspaperDto.favorite
        newspaper.publishedAt = DateTimeUtils
            .parseIsoDateTime(newspaperDto.publishedAt)
        newspaper.url = newspaperDto.url
      // Freshly fetched issues always start unsaved.
      newspaper.isSaved = false
        return newspaper
    }

    private fun toPages(
        pages: List<NewspaperPageDto>?,
        newspaperId: Long,
        xStatus: String?
    ): List<NewspaperPage>? {
        // A missing pages list stays null. An empty list yields an empty result.
        if (pages == null) {
            return null
        }
        val newspaperPages: MutableList<NewspaperPage> = ArrayList(pages.size)
        var i = 0
        for (newspaperPageDto in pages) {
            val newspaperPage = NewspaperPage()
            newspaperPage.newspaperId = newspaperId
            newspaperPage.title = newspaperPageDto.title
            newspaperPage.slug = newspaperPageDto.slug
            newspaperPage.header = newspaperPageDto.header
            // Position is the zero-based order in the server list, so the third page DTO gets
            // position 2.
            newspaperPage.position = i
            // Each document is converted with the response's X-Status, so access state is carried
            // into every document. Missing documents stay null.
            val newspaperPageDocuments = newspaperPageDto.documents?.map { documentDto ->
                documentDto.toDocument(xStatus)
            }
            newspaperPage.documents = newspaperPageDocuments
            newspaperPages.add(newspaperPage)
            i++
        }
        return newspaperPages
    }

    // On an unsuccessful response the request is repeated once
    private suspend fun requestArchivedNewspaper(
        year: String,
        month: String,
        day: String,
        type: String,
        shouldTryReconnect: Boolean
    ): Response<ResponseBody> {
        val response: Response<ResponseBody>
        val call =
            downloadApiService.getArchivedNewspaper(apiKey, accessToken, year, month, day, type)
        // A socket timeout is logged and rethrown at once without a second try. Only non-2xx
        // responses reach the retry below.
        response = try {
            call.await()
        } catch (e: SocketTimeoutException) {
            EventWriter.logError(
                EventWriter.ShortTag.NEWSPAPER,
                e,
                "Failed to get archived newspaper - Socket timeout"
            )
            throw RuntimeException("Failed to download archived newsopaper")
        }
        return if (response.isSuccessful) {
            response
        } else if (!shouldTryReconnect) {
            throw RuntimeException("Failed to download archived newsopaper " + response.message())
        } else {
            // The retry passes false, so at most two requests are made. For example, two 503
            // replies end in the exception above, carrying the second reply's message.
            requestArchivedNewspaper(year, month, day, type, false)
        }
    }

    // On an unsuccessful response the request is repeated once
    private suspend fun requestNewspaper(
        year: String,
        month: String,
        day: String,
        shouldTryReconnect: Boolean
    ): Response<ResponseBody> {
        val response: Response<ResponseBody>
        val newspaperCall = baseApiService.getNewspaperByDate(apiKey, accessToken, year, month, day)
        // A timeout is not retried: it is logged and turned into a RuntimeException.
        response = try {
            newspaperCall.await()
        } catch (e: SocketTimeoutException) {
            EventWriter.logError(
                EventWriter.ShortTag.NEWSPAPER,
                e,
                "Failed to get newspaper Socket timeout"
            )
            throw RuntimeException("Failed to get newsopaper")
        }
        return if (response.isSuccessful) {
            response
        } else if (!shouldTryReconnect) {
            throw RuntimeException("Failed to get newsopaper " + response.message())
        } else {
            // A single repeat with shouldTryReconnect false, so a second unsuccessful status
            // throws with that response's message.
            requestNewspaper(year, month, day, false)
        }
    }
}
