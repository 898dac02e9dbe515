package com.zenberel.vedomosti.data.database.cache.entities.person

/**
 * All name fields are nullable, and toAuthor copies nulls unchanged.
 */
data class AuthorEntity(
    val authorId: Long,
    val appointment: String?,
    val firstName: String?,
    val lastName: String?
) {
    companion object
}
