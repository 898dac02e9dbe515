/*
 * Room row for one newspaper, keyed by the id column. The favourite flag lives in column
 * is_favorited behind a private field that is read only through isFavorite(), while isSaved is a
 * var and can be changed after the row is built.
 */
package com.zenberel.vedomosti.data.database.cache.entities.newspaper

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "newspaper")
data class NewspaperEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val newspaperId: Long,
    val alternativeTitle: String?,
    @ColumnInfo(name = "is_favorited")
    private val favorite: Boolean,
    @ColumnInfo(name = "date")
    val publishedAt: String?,
    val title: String,
    val url: String,
    var isSaved: Boolean
) {

    companion object

    /**
     * Public reader for the private favorite field. toNewspaper uses it to fill the model's
     * isFavorite.
     */
    fun isFavorite() = favorite
}
