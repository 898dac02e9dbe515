/*
 * Fetches one page of news from the remote API and turns the JSON body into NewsItem objects.
 * getNews passes the page, key and inherited access token to the API, runs the call through
 * executeRequest and hands the body to parseNews. Parsed items start unread and uncached, and the
 * local cache keeps those flags.
 */
package com.zenberel.vedomosti.data.repository.newsList

import com.fasterxml.jackson.databind.ObjectMapper
import com.zenberel.vedomosti.data.network.RetrofitBaseApiService
import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.dto.newsList.NewsListDto
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.utils.JSONUtils

class NetworkNewsListRepository : BaseNetworkRepository() {

	private val api: RetrofitBaseApiService =
		RetrofitFactory.createBaseApiService()
	private val apiKey = "YOUR_API_KEY"

	private fun parseNews(responseBody: String?): List<NewsItem> {
		val mapper = ObjectMapper()
		val jsonTree = mapper.readTree(responseBody)
		// Throws if the tree cannot be converted to a NewsListDto.
		val actualNewsList = JSONUtils.convertTree(jsonTree, NewsListDto::class.java)!!
		// A response without fastNews yields an empty list.
		val newsDtoList = actualNewsList.fastNews ?: emptyList()
		val newsList: ArrayList<NewsItem> = ArrayList()

		for (newsDto in newsDtoList) {
			val newsItem = NewsItem()
			newsItem.title = (newsDto.getTitle())
			newsItem.url = (newsDto.getUrl())
			// Stored as a parsed date, which LocalNewsListRepository formats back to ISO text
			// before saving.
			newsItem.publishedAt = (DateTimeUtils.parseIsoDateTime(newsDto.getPublishedAt()))
			newsItem.isCached = (false)
			newsItem.id = (newsDto.getDocumentId())
			newsItem.wasRead = (false)
			newsList.add(newsItem)
		}

		return newsList
	}

	suspend fun getNews(page: Int): List<NewsItem>? {
		val responseCall = api.getNews(page, apiKey, accessToken)
		val response = executeRequest(responseCall)

		// Null here means no response at all, unlike an empty list, which means the response had
		// no fastNews.
		return if (response != null) {
			parseNews(readBody(response))
		} else {
			null
		}
	}

}
