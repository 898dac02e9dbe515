/*
 * Serializable base for list entries, with id, url, authors and source, plus flags marking news
 * items and favorites.
 */
package com.zenberel.vedomosti.model.cache.document

import java.io.Serializable

open class ListElement : Serializable {
    var id: Long? =null
    var url: String? = null
    var linkAuthors: List<String?>? = null
    var sourceTitle: String? = null
    var isNewsItem: Boolean = false
    var isFavorite: Boolean = false
}
