/*
 * Room join table that links a documents list to a news item, keyed by the pair, so each link is
 * stored once. Deleting either the parent list or the news item cascades and removes the link row.
 */
package com.zenberel.vedomosti.data.database.cache.entities.relations

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import com.zenberel.vedomosti.data.database.cache.entities.documents.NewsItemEntity
import com.zenberel.vedomosti.data.database.cache.entities.lists.DocumentsListEntity

@Entity(
    tableName = "news_list_to_news_item_relation",
    primaryKeys = ["news_list_id", "news_item_id"],
    foreignKeys = [ForeignKey(
    entity = DocumentsListEntity::class,
    parentColumns = arrayOf("id"),
    childColumns = arrayOf("news_list_id"),
    onDelete = ForeignKey.CASCADE), ForeignKey(
    entity = NewsItemEntity::class,
    parentColumns = arrayOf("id"),
    childColumns = arrayOf("news_item_id"),
    onDelete = ForeignKey.CASCADE)])
data class NewsItemToNewsListRelation(
        @ColumnInfo(name = "news_list_id")
        val rubricId: Long,
        @ColumnInfo(name = "news_item_id", index = true)
        val newsItemId: Long
)
{
  companion object {}
}
