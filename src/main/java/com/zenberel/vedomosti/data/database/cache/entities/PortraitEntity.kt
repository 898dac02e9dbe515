/*
 * Room row for the portrait table, with one size variant per portrait. PortraitEntityKt maps it to
 * the same Image.ImageVariant type used for images.
 */
package com.zenberel.vedomosti.data.database.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Keyed on portrait_id and imageType, so each portrait keeps one row per image type.
 */
@Entity(tableName = "portrait", primaryKeys = ["portrait_id", "imageType"])
data class PortraitEntity constructor(@ColumnInfo(name = "portrait_id")
                                      val id: Long,
                                      val url: String?,
                                      val width: Int?,
                                      val height: Int?,
                                      val imageType: String) {

    companion object
}
