/*
 * Room row for one page of a newspaper. It is keyed by position and newspaper_id together, so a
 * position can repeat across newspapers but not within one.
 */
package com.zenberel.vedomosti.data.database.cache.entities.newspaper

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "newspaper_page", primaryKeys = ["position", "newspaper_id"])
data class NewspaperPageEntity(
    val position: Int,
    @ColumnInfo(name = "newspaper_id")
    val newspaperId: Long,
    val slug: String?,
    val header: String?,
    val title: String
) {
    companion object
}
