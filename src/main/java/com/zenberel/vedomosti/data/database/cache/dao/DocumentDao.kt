/*
 * Room DAO for the document and newsItem tables. It covers reads by ID, inserts that replace on
 * key conflict, deletes, favorite flags, LIKE searches and counts. All are synchronous calls,
 * which Room rejects on the main thread by default.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zenberel.vedomosti.data.database.cache.entities.documents.DocumentEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.NewsItemEntity

@Dao
interface DocumentDao {

    @Query("SELECT * FROM document WHERE id = :documentId")
    fun getDocument(documentId: Long): DocumentEntity

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDocument(documentEntity: DocumentEntity)

    @Query("SELECT * FROM newsItem WHERE id = :newsItemId")
    fun getNewsItem(newsItemId: Long): NewsItemEntity

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewsItem(newsItemEntity: NewsItemEntity)

    /** A plain UPDATE: unlike insertNewsItem's REPLACE it deletes no row, so no list link cascades away. */
    @Update
    fun updateNewsItem(newsItemEntity: NewsItemEntity)

    @Query("DELETE FROM document WHERE id = :documentId")
    fun deleteDocument(documentId: Long)

    @Query("DELETE FROM newsItem WHERE id = :newsItemId")
    fun deleteNewsItem(newsItemId: Long)

    /**
     * The argument is matched against the list_id column.
     */
    @Query("SELECT count(*) FROM newsItem WHERE list_id = :newsItemId")
    fun countNewsItemsByListId(newsItemId: Long): Int

    /**
     * The query is wrapped in % on both sides, so it matches anywhere in title or text. A % or _
     * typed by the user also acts as a wildcard. SQLite's LIKE ignores case only for ASCII
     * letters.
     */
    @Query("SELECT * FROM document WHERE title LIKE '%' || :query || '%' OR text LIKE '%' || :query || '%'")
    fun searchDocuments(query: String): List<DocumentEntity>

    /**
     * favorite is an integer flag; getFavoriteIds treats 1 as favorited. Returns the number of
     * rows changed, which is 0 when no document has that ID.
     */
    @Query("UPDATE document SET is_favorited = :favorite WHERE id = :documentId")
    fun updateDocumentFavorite(favorite: Int, documentId: Long): Int

    @Query("UPDATE newsItem SET is_favorited = :favorite WHERE id = :newsItemId")
    fun updateNewsItemFavorite(favorite: Int, newsItemId: Long): Int

    @Query("SELECT id FROM document WHERE is_favorited = 1")
    fun getFavoriteIds(): List<Long>

    /**
     * Returns only favorited news items; group by id keeps one row per ID.
     */
    @Query("SELECT * FROM newsItem WHERE is_favorited = 1 group by id")
    fun getAllNewsItems(): List<NewsItemEntity>

    /**
     * UNION drops duplicates, so an ID present in both tables appears once.
     */
    @Query("SELECT id FROM document UNION SELECT id FROM newsItem")
    fun getAllIds(): List<Long>

    @Query("SELECT * FROM newsItem WHERE title LIKE '%' || :query || '%'")
    fun searchNewsItems(query: String): List<NewsItemEntity>

    @Query("delete FROM newsItem")
    fun clearNewsItems()

    @Query("delete FROM document")
    fun clear()

    /**
     * Returns 1 when the document is cached and 0 when it is not, since id is matched exactly.
     */
    @Query("SELECT count(*) FROM document where id= :documentId")
    fun countByDocumentId(documentId: Long): Int
}
