/*
 * Room row for the image table, holding one size variant of an image for a parent. toImageVariant
 * in ImageEntityKt turns it into an Image.ImageVariant.
 */
package com.zenberel.vedomosti.data.database.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The key is parent_id plus imageType, so each parent id holds at most one row per image type.
 * parent_type is outside the key and defaults to document.
 */
@Entity(tableName = "image", primaryKeys = ["parent_id", "imageType"])
data class ImageEntity constructor(@ColumnInfo(name = "parent_id")
                                   val documentId: Long,
                                   val url: String?,
                                   val width: Int?,
                                   val height: Int?,
                                   val imageType: String,
                                   // ImageDao reads only rows of this parent type
                                   @ColumnInfo(name = "parent_type")
                                   val parentType: String = "document") {

    companion object
}
