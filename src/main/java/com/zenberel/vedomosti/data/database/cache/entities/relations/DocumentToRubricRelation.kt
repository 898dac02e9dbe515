package com.zenberel.vedomosti.data.database.cache.entities.relations

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A document in the top of a nested list (a document_list_lists row, by its rubric list id).
 */
@Entity(
    tableName = "document_to_rubric_relation",
    primaryKeys = ["document_list_id", "document_id"]
)
data class DocumentToRubricRelation(
    @ColumnInfo(name = "document_list_id")
    val documentListId: Long,
    @ColumnInfo(name = "document_id")
    val documentId: Long,
    @ColumnInfo(name = "saved_at")
    val creationTimeStamp: Long
)
