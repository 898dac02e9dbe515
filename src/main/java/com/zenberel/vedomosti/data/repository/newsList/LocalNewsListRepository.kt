/*
 * Stores and reads cached news items in the local database through the DAO from CacheDatabase.
 * Reads switch to the IO dispatcher and map each stored entity to a NewsItem. Writes look up any
 * stored row with the same id first, so that a refreshed item keeps its read, cached and favorite
 * flags instead of having them reset.
 */
package com.zenberel.vedomosti.data.repository.newsList

import android.content.Context
import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.data.database.cache.entities.documents.NewsItemEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.toNewsItem
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.NewsItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalNewsListRepository(context: Context) {

	private val database = CacheDatabase.getDatabase(context)
	private val documentDao = database.documentDao()

	suspend fun getNewsItem(id: Long): NewsItem?
	{
		return withContext(Dispatchers.IO) {
			documentDao.getNewsItem(id)?.toNewsItem()
		}
	}

	suspend fun getNewsList(): List<NewsItem> {
		return withContext(Dispatchers.IO) {
			documentDao.getAllNewsItems().map { it.toNewsItem() }
		}
	}

	/**
	 * Starts a new IO-scope coroutine and returns at once, so callers cannot wait for the writes
	 * or see their failures; items are written one at a time in list order.
	 */
	fun insertNews(newsList: List<NewsItem>) {
		CoroutineScope(Dispatchers.IO).launch {
			newsList.forEach {
				insertNewsItem(it)
			}
		}
	}

	/**
	 * With insertIfExists false, an id that is already stored is skipped entirely; with true, the
	 * row is rewritten but its three flags carry over.
	 */
	suspend fun insertNewsItem(newsItem: NewsItem, insertIfExists: Boolean = true) {
		withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
			var isRead=false
			var isCached=false
			var isFavorite: Boolean
			// The new item's id, title and url, and its formatted publishedAt, must be non-null,
			// or the !! calls throw.
			when(val existingNewsItem = documentDao.getNewsItem(newsItem.id!!)) {
				null -> isFavorite=false
				else -> {
					if(insertIfExists) {
						isRead=existingNewsItem.wasRead
						isCached=existingNewsItem.isCached
						isFavorite=existingNewsItem.isFavorite
					} else {
						return@withContext		//Выходим если элемент уже есть и вторым параметром не задано значение true
					}
				}
			}
			val newsEntity = NewsItemEntity(
				newsItemId = newsItem.id!!,
				publishedAt= DateTimeUtils.formatIsoDateTime(newsItem.publishedAt)!!,
				title = newsItem.title!!,
				wasRead = isRead,
				isCached = isCached,
				isFavorite = isFavorite,
				url = newsItem.url!!,
				sourceTitle = newsItem.sourceTitle
			)

			documentDao.insertNewsItem(newsEntity)
		}

	}

}
