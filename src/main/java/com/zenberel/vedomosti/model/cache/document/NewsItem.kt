/*
 * A news entry adds a title, publish date and read and cache flags to ListElement, and can check
 * itself for missing data and sort newest first.
 */
package com.zenberel.vedomosti.model.cache.document

import java.util.Date

class NewsItem: ListElement(),Comparable<NewsItem> {
    var title: String? = null
    var publishedAt: Date? = null
    var wasRead: Boolean? = null
    var isCached: Boolean? = null

    /**
     * True when any required field is null; the inherited authors, source and flags are not
     * checked.
     */
    fun isCorrupted(): Boolean {
        return id == null || publishedAt == null
                || title == null || url == null
                || wasRead == null || isCached == null
    }

    // Newest items first
    override fun compareTo(other: NewsItem): Int {
        if (publishedAt != null && other.publishedAt != null) {
            // Negation reverses Date order: a later date against an earlier one gives 1 * -1, so
            // the later item sorts first.
            return publishedAt!!.compareTo(other.publishedAt!!) * -1
        }
        return 0
    }
}
