/*
 * Room table documents_list caches one row per document id, holding an optional header, title and
 * template plus a lastUpdatedAt timestamp.
 */
package com.zenberel.vedomosti.data.database.cache.entities.lists

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "documents_list")
data class DocumentsListEntity(
    @PrimaryKey
    val id: Long,
    val header: String?,
    val title: String?,
    val template: String?,
    val lastUpdatedAt: Long
) {
    companion object
}
