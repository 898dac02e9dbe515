/*
 * Caches rubric rows and reads the ones linked to one document through document_id.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.RubricEntity

@Dao
interface RubricDao {

    @Query("SELECT * FROM rubric WHERE document_id = :documentId")
    fun getRubricsByDocumentId(documentId: Long): List<RubricEntity>

    /**
     * A rubric row with the same key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(rubricEntity: RubricEntity)
}
