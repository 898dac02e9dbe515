/*
 * Room row for the mobile_menu table: one menu entry with a title and a relative URL, keyed by
 * menuId.
 */
package com.zenberel.vedomosti.data.database.cache.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "mobile_menu")
data class MobileMenuEntity(@PrimaryKey
                            val menuId: Long,
                            val title: String,
                            val relativeUrl: String) {

    companion object
}
