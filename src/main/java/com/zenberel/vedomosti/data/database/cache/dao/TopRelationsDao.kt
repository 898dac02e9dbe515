/*
 * Links documents to document lists through document_list_to_document_item_relation, so a list's
 * members can be read by list ID.
 */
package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.relations.DocumentToDocumentListRelation

@Dao
interface TopRelationsDao {

    @Query("SELECT * FROM document_list_to_document_item_relation WHERE document_list_id = :documentListId")
    fun getRelationsByListId(documentListId: Long): List<DocumentToDocumentListRelation>

    /**
     * REPLACE means that inserting an existing relation again overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(documentToDocumentListRelation: DocumentToDocumentListRelation)
}
