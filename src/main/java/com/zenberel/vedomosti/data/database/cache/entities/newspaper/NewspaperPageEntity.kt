package com.zenberel.vedomosti.data.database.cache.entities.newspaper

/**
 * Only title is non-null; slug and header may be absent.
 */
data class NewspaperPageEntity(
    val position: Int,
    val newspaperId: Long,
    val slug: String?,
    val header: String?,
    val title: String
) {
    companion object
}
