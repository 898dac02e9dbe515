/*
 * Caches image rows and reads the ones attached to a document.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.ImageEntity

@Dao
interface ImageDao {

    /**
     * Only rows whose parent_type is 'document' match, so images with the same parent_id but
     * another parent kind are left out.
     */
    @Query("SELECT * FROM image WHERE parent_id = :documentId and parent_type = 'document'")
    fun getImagesByDocumentId(documentId: Long): List<ImageEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(imageEntity: ImageEntity)
}
