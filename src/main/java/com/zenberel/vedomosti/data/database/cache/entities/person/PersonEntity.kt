package com.zenberel.vedomosti.data.database.cache.entities.person

/**
 * nick is required, while the portrait URL may be null.
 */
data class PersonEntity(
    val personId: Long,
    val personPortraitUrl: String?,
    val nick: String
) {
    companion object
}
