package com.zenberel.vedomosti.data.database.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * rubricListId, not documentListId, is the primary key. Several rows may share one
 * documents_list_id, but each rubricListId appears only once.
 */
@Entity(tableName = "document_list_lists")
data class DocumentListListsEntity(@ColumnInfo(name = "documents_list_id")
                                   val documentListId: Long,
                                   @PrimaryKey
                                   val rubricListId: Long,
                                   val template: String?,
                                   val header: String?,
                                   val relativeUrl: String,
                                   val savedAt: Long,
                                   val slug: String?) {

    companion object
}
