/*
 * Builds a NewsItem from a NewsItemEntity row, copying each field and parsing published_at with
 * DateTimeUtils.
 */
@file:JvmName("NewsItemEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities.documents

import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.NewsItem

fun NewsItemEntity.toNewsItem(): NewsItem {
    val newsItem = NewsItem()
    newsItem.id = this.newsItemId
    newsItem.publishedAt = DateTimeUtils.parseIsoDateTime(this.publishedAt)
    newsItem.title = this.title
    newsItem.wasRead = this.wasRead
    newsItem.isCached = this.isCached
    newsItem.url = this.url
    newsItem.isFavorite = this.isFavorite
    // listId is not copied, so the NewsItem gets no list id from this mapping.
    newsItem.sourceTitle = this.sourceTitle
    return newsItem
}
