package com.zenberel.vedomosti.data.database.cache.entities.documents

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "newsItem"
)
/**
 * Row of newsItem, keyed by id. It reuses the documents column names; published_at is an ISO
 * string.
 */
data class NewsItemEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val newsItemId: Long,

    @ColumnInfo(name = "published_at")
    val publishedAt: String,

    @ColumnInfo(name = "title")
    val title: String,

    @ColumnInfo(name = "was_read")
    var wasRead: Boolean,

    @ColumnInfo(name = "is_cached")
    val isCached: Boolean,

    @ColumnInfo(name = "is_favorited")
    var isFavorite: Boolean,

    @ColumnInfo(name = "url")
    val url: String,

    @ColumnInfo(name = "source_title")
    var sourceTitle: String?,

    // Read by DocumentDao.countNewsItemsByListId; no writer sets it.
    @ColumnInfo(name = "list_id")
    val listId: Long? = null
) {
    /**
     * Left empty so extension functions can be attached to NewsItemEntity.Companion.
     */
    companion object
}
