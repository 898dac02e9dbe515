/*
 * Stores document_list_lists rows and fetches every one that belongs to a given documents list.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.DocumentListListsEntity

@Dao
interface DocumentListListDao {

    /**
     * Overwrites any row with the same key and returns the new row's ID.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(rubriListListsEntity: DocumentListListsEntity): Long

    @Query("SELECT * FROM document_list_lists WHERE documents_list_id = :documentListId")
    fun getListsByDocumentListId(documentListId: Long): List<DocumentListListsEntity>
}
