/*
 * Loads a document list by URL from the network and turns its JSON body into cache model objects,
 * then attaches a separately fetched popular-24 list. getDocumentListBy drives the flow: it trims
 * the path and requests it with the device type, reads the body, and parses it on a background
 * dispatcher. Parsing maps the top documents, the news and the nested lists. The response's
 * X-Status header is handed to every document conversion, and the popular-24 request runs only
 * after parsing succeeds.
 */
package com.zenberel.vedomosti.data.repository.documentList

import com.fasterxml.jackson.databind.ObjectMapper
import com.zenberel.utils.EventWriter
import com.zenberel.utils.Log
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.dto.documentsList.DocumentListDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.DocumentDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.ListItemDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.NewsDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.Popular24Dto
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.lists.DocumentList
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.model.enums.Templates
import com.zenberel.vedomosti.utils.JSONUtils
import okhttp3.ResponseBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import retrofit2.Response
import java.net.SocketTimeoutException
import java.util.LinkedList

class NetworkDocumentListRepository : BaseNetworkRepository() {
    private val apiService = RetrofitFactory.createBaseApiService()
    private val apiKey = "YOUR_API_KEY"

    /**
     * A null input gives null rather than an empty list. Order is kept, and every news item starts
     * as unread and uncached.
     */
    private fun mapNews(newsList: List<NewsDto>?): List<NewsItem>? {
        if (newsList == null)
            return null

        val result = LinkedList<NewsItem>()
        for (newsDto in newsList) {
            val newsItem = NewsItem()
            newsItem.id = newsDto.getId()
            newsItem.publishedAt = DateTimeUtils.parseIsoDateTime(newsDto.getPublishedAt())
            newsItem.title = newsDto.getTitle()
            newsItem.url = newsDto.getUrl()
            newsItem.wasRead = false
            newsItem.isCached = false
            result.add(newsItem)
        }

        return result
    }

    private fun mapTopDocuments(topList: List<DocumentDto>?, xStatus: String?): List<Document>? {
        if (topList == null)
            return null

        val result = LinkedList<Document>()
        for (topElement in topList)
            result.add(topElement.toDocument(xStatus))
        return result
    }

    private fun mapListItems(listDtoList: List<ListItemDto>?, xStatus: String?): List<DocumentListListsItem>? {
        if (listDtoList == null)
            return null

        val result = LinkedList<DocumentListListsItem>()
        for (listDto in listDtoList) {
            val listItem = DocumentListListsItem()
            listItem.id = listDto.getId()
            // The title wins; the header is used only when the title is null.
            listItem.header = if (listDto.getTitle() != null) listDto.getTitle() else listDto.getHeader()
            listItem.relativeUrl = listDto.getRelativeUrl()
            listItem.image = listDto.getImage()?.toImage()
            listItem.template = Templates.toEnum(listDto.getTemplate())
            listItem.slug = listDto.getSlug()
            // Every list item must carry a documents list, because the !! throws
            // NullPointerException on a null one.
            listItem.top = mapTopDocuments(listDto.getDocuments()!!, xStatus)

            result.add(listItem)
        }
        return result
    }

    private fun requestDocumentList(url: String): Deferred<Response<ResponseBody>> {
        // The device type is sent with each list request.
        val gadgetType = if (VDApplication.isTablet()) "tablet" else "phone"
        return apiService.getDocumentListByURL(apiKey, accessToken, url, gadgetType)
    }

    /**
     * A socket timeout returns an empty list at once, with no retry. An unsuccessful response is
     * retried once with retryAllowed set to false, so there are at most two requests. A second
     * failure also yields an empty list, while a successful body must parse into a Popular24Dto
     * whose documents are non-null.
     */
    private suspend fun getPopular24(retryAllowed: Boolean): List<Document>? {
        val requestDeferred = apiService.getPopular24(apiKey, accessToken)
        val response = try {
            requestDeferred.await()
        } catch (e: SocketTimeoutException) {
            EventWriter.logError(EventWriter.ShortTag.OTHER, e, "Failed to get popular 24 list - Socket timeout")
            return LinkedList()
        }
        if (response.isSuccessful) {
            val responseBody = readBody(response)
            val rootNode = ObjectMapper().readTree(responseBody)
            val popular24Dto = JSONUtils.convertTree(rootNode, Popular24Dto::class.java)!!
            return mapTopDocuments(popular24Dto.getDocuments()!!, response.headers()["X-Status"])
        } else if (retryAllowed)
            return getPopular24(false)
        else {
            Log.d("Failed to get popular 24 lists")
            return LinkedList()
        }
    }

    private suspend fun parseDocumentList(url: String, responseBody: String, xStatus: String?): DocumentList {
        // The JSON parse runs on Dispatchers.Default, and the caller suspends until the
        // DocumentList is built.
        val deferred = CoroutineScope(Dispatchers.Default).async {
            val rootNode = ObjectMapper().readTree(responseBody)
            val documentListDto = JSONUtils.convertTree(rootNode, DocumentListDto::class.java)!!

            val documentList = DocumentList()
            documentList.header = documentListDto.getHeader()
            documentList.relativeUrl = url

            // Falls back from top to documents to list.documents. For example, a body with only
            // list.documents still fills top, but if all three are null then top stays null.
            val rawTopList = documentListDto.getTop() ?: documentListDto.getDocuments() ?: documentListDto.getList()?.getDocuments()
            documentList.top = mapTopDocuments(rawTopList, xStatus)
            documentList.news = mapNews(documentListDto.getNews())
            documentList.lists = mapListItems(documentListDto.getLists(), xStatus)
            // The timestamp records parse time, not request time.
            documentList.lastUpdatedAt = System.currentTimeMillis()

            return@async documentList
        }
        return deferred.await()
    }


    suspend fun getDocumentListBy(url: String): DocumentList? {
        // The request path is sent without its first character
        val processedUrl = url.substring(1, url.length)
        val requestDeferred = requestDocumentList(processedUrl)
        val response = executeRequest(requestDeferred, true)
        // A null from executeRequest ends the call with null, and popular-24 is then never
        // requested.
        response ?: return null
        val responseBody = readBody(response)
        val xStatus = response.headers()["X-Status"]
        val documentList = parseDocumentList(url, responseBody!!, xStatus)
        // A failed popular-24 fetch leaves an empty list here rather than failing the whole
        // result.
        documentList.popular24 = getPopular24(true)
        return documentList
    }
}
