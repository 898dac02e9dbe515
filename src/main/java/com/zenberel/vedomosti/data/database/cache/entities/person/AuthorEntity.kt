/*
 * Room row for an author, keyed by the id column, with an optional appointment, first name and
 * last name.
 */
package com.zenberel.vedomosti.data.database.cache.entities.person

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "author")
data class AuthorEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val authorId: Long,
    val appointment: String?,
    val firstName: String?,
    val lastName: String?
) {
    companion object
}
