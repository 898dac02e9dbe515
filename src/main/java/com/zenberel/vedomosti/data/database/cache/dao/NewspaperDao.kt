/*
 * Room DAO for newspapers, their pages and the document lists on each page. Page lists are found
 * by newspaper ID and page number. Newspapers can be read unsorted, newest first, or only the
 * latest.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperPageDocumentListEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperPageEntity

@Dao
interface NewspaperDao {

    @Query("SELECT * FROM newspaper WHERE id = :newspaperId")
    fun getNewspaper(newspaperId: Long): NewspaperEntity

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewspaper(newspaperEntity: NewspaperEntity)

    @Query("SELECT * FROM newspaper_page WHERE newspaper_id = :newspaperId")
    fun getPages(newspaperId: Long): List<NewspaperPageEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPage(newspaperPageEntity: NewspaperPageEntity)

    /**
     * The page argument is compared with the module column, so page lists are keyed by newspaper
     * and module number.
     */
    @Query("SELECT * FROM newspaper_page_to_document_list WHERE newspaper_id = :newspaperId and module = :page")
    fun getPageDocumentLists(newspaperId: Long, page: Int): List<NewspaperPageDocumentListEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPageDocumentList(newspaperPageDocumentListEntity: NewspaperPageDocumentListEntity)

    @Query("SELECT * FROM newspaper")
    fun getAllNewspapers(): List<NewspaperEntity>

    /**
     * Sorts by the date column, largest value first.
     */
    @Query("SELECT * FROM newspaper ORDER BY date DESC")
    fun getAllNewspapersSorted(): List<NewspaperEntity>

    /**
     * Returns nothing, so the caller cannot tell whether any row matched.
     */
    @Query("UPDATE newspaper SET is_favorited = :favorite WHERE id = :newspaperId")
    fun updateFavorite(favorite: Int, newspaperId: Long)

    /**
     * Counts the pages stored for one newspaper; the result is 0 when none are cached.
     */
    @Query("SELECT count(*) FROM newspaper_page WHERE newspaper_id = :newspaperId")
    fun countPages(newspaperId: Long): Int

    /**
     * LIMIT 1 after the descending sort yields the single newspaper with the largest date.
     */
    @Query("SELECT * FROM newspaper ORDER BY date DESC LIMIT 1")
    fun getLatestNewspaper(): NewspaperEntity
}
