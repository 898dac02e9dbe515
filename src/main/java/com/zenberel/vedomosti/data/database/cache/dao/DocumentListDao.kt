/*
 * Reads and writes documents_list rows by ID.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.lists.DocumentsListEntity

@Dao
interface DocumentListDao {

    @Query("SELECT * FROM documents_list WHERE id = :id")
    fun getDocumentsList(id: Long): DocumentsListEntity

    /**
     * A row with the same key is replaced. The returned Long is SQLite's row ID for the inserted
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(documentsListEntity: DocumentsListEntity): Long
}
