package com.zenberel.vedomosti.data.database.cache.entities.newspaper

/**
 * isSaved is a var, so equality and hash change when it is set.
 */
data class NewspaperEntity(
    val newspaperId: Long,
    val alternativeTitle: String?,
    private val favorite: Boolean,
    val publishedAt: String?,
    val title: String,
    val url: String,
    var isSaved: Boolean
) {

    companion object

    fun isFavorite() = favorite
}
