package com.zenberel.vedomosti.data.database.cache.entities

/**
 * All fields are non-null and map directly onto ProjectMenuItem.
 */
data class ProjectEntity(val id: Long,
                         val title: String,
                         val url: String) {

    companion object
}
