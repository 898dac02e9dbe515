/*
 * Room row for a person. The nick is required, but the portrait URL may be null.
 */
package com.zenberel.vedomosti.data.database.cache.entities.person

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "person")
data class PersonEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val personId: Long,
    val personPortraitUrl: String?,
    val nick: String
) {
    companion object
}
