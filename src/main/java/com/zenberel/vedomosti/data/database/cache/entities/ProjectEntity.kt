/*
 * Room row for the project_item table: a project link with a title and URL, keyed by id.
 */
package com.zenberel.vedomosti.data.database.cache.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "project_item")
data class ProjectEntity(@PrimaryKey
                         val id: Long,
                         val title: String,
                         val url: String) {

    companion object
}
