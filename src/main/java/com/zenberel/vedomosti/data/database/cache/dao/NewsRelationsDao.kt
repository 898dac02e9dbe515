/*
 * Links news items to news lists through the news_list_to_news_item_relation table.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.relations.NewsItemToNewsListRelation

@Dao
interface NewsRelationsDao {

    /**
     * Returns every relation for the given news_list_id, or an empty list when there are none. The
     * query has no ORDER BY, so row order is not fixed.
     */
    @Query("SELECT * FROM news_list_to_news_item_relation WHERE news_list_id = :documentListId")
    fun getRelationsByListId(documentListId: Long): List<NewsItemToNewsListRelation>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(newsItemToNewsListRelation: NewsItemToNewsListRelation)
}
