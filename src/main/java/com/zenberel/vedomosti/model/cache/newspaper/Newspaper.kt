/*
 * Holds one cached newspaper issue on top of a DocumentList, with its pages, and orders issues by
 * publication date.
 */
package com.zenberel.vedomosti.model.cache.newspaper

import com.zenberel.vedomosti.model.cache.lists.DocumentList
import java.io.Serializable
import java.util.Date

class Newspaper : DocumentList(), Serializable, Comparable<Newspaper> {

    var newspaperId: Long? = null
    var isSaved: Boolean? = null
    var isFavorite: Boolean? = null
    var publishedAt: Date? = null
    var alternativeTitle: String? = null
    var url: String? = null

    var pages: List<NewspaperPage>? = null

    // Newest first
    override fun compareTo(other: Newspaper): Int {
        // Throws if either publishedAt is null; multiplying by -1 puts the later date first.
        return publishedAt!!.compareTo(other.publishedAt!!) * -1
    }

    val isCorrupted: Boolean
        get() = (newspaperId == null || isFavorite == null || publishedAt == null || title == null || url == null)
}
