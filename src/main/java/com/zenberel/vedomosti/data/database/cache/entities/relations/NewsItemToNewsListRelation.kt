package com.zenberel.vedomosti.data.database.cache.entities.relations

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import com.zenberel.vedomosti.data.database.cache.entities.ListEntity
import com.zenberel.vedomosti.data.database.cache.entities.NewsItemEntity

/**
 * Each rubric and news item pair is stored once. Deleting either parent row removes its link rows.
 */
@Entity(
    tableName = "news_item_to_news_list_rel",
    primaryKeys = ["rubric_id", "news_item_id"],
    foreignKeys = [ForeignKey(
    entity = ListEntity::class,
    parentColumns = arrayOf("rubric_id"),
    childColumns = arrayOf("rubric_id"),
    onDelete = ForeignKey.CASCADE), ForeignKey(
    entity = NewsItemEntity::class,
    parentColumns = arrayOf("news_item_id"),
    childColumns = arrayOf("news_item_id"),
    onDelete = ForeignKey.CASCADE)])
data class NewsItemToNewsListRelation(
        @ColumnInfo(name = "rubric_id")
        val rubricId: Long,
        @ColumnInfo(name = "news_item_id", index = true)
        val newsItemId: Long
)
{
  companion object {}
}
