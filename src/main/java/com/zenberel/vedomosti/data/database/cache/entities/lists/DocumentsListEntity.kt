package com.zenberel.vedomosti.data.database.cache.entities.lists

/**
 * The empty companion object lets extension functions be called on DocumentsListEntity itself.
 */
data class DocumentsListEntity(
    val id: Long,
    val header: String?,
    val title: String?,
    val template: String?,
    val lastUpdatedAt: Long
) {
    companion object
}
