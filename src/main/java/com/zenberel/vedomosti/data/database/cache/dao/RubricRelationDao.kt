/*
 * Links documents to rubric lists through the document_to_rubric_relation table.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.relations.DocumentToRubricRelation

@Dao
interface RubricRelationDao {

    /**
     * Filters on document_list_id; the list is empty when no relations are stored for that list.
     */
    @Query("SELECT * FROM document_to_rubric_relation WHERE document_list_id = :documentListListEntityId")
    fun getRelationsByListId(documentListListEntityId: Long): List<DocumentToRubricRelation>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(documentToRubricRelation: DocumentToRubricRelation)
}
