package com.zenberel.vedomosti.data.database.cache.entities.relations

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A document in the top of a document list; saved_at is the time the row was written.
 */
@Entity(
    tableName = "document_list_to_document_item_relation",
    primaryKeys = ["document_list_id", "document_id"]
)
data class DocumentToDocumentListRelation(
    @ColumnInfo(name = "document_list_id")
    val documentListId: Long,
    @ColumnInfo(name = "document_id")
    val documentId: Long,
    @ColumnInfo(name = "saved_at")
    val creationTimestamp: Long
)
