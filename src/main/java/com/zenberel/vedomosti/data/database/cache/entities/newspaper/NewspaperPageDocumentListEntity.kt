/*
 * Join table linking documents to a newspaper page. The page number goes in column module, and the
 * key is module, newspaper_id and documentId together, so each link is stored once.
 */
package com.zenberel.vedomosti.data.database.cache.entities.newspaper

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "newspaper_page_to_document_list",
    primaryKeys = ["module", "newspaper_id", "documentId"]
)
data class NewspaperPageDocumentListEntity(
    @ColumnInfo(name = "module")
    val newspaperPage: Int,
    @ColumnInfo(name = "newspaper_id")
    val newspaperId: Long,
    val documentId: Long
) {
    companion object
}
