/*
 * Holds one cached newspaper page and the documents on it.
 */
package com.zenberel.vedomosti.model.cache.newspaper

import com.zenberel.vedomosti.model.cache.document.Document
import java.io.Serializable

class NewspaperPage : Serializable {

    var newspaperId: Long? = null
    var title: String? = null
    var header: String? = null
    var slug: String? = null
    var position: Int? = null

    var documents: List<Document>? = null

    /**
     * A page is only valid with a position, its documents, an issue id and at least one of header
     * or title.
     */
    val isCorrupted: Boolean
        get() = (position == null || (header == null && title == null) || documents == null || newspaperId == null)

}
