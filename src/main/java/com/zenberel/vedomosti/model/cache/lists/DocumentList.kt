/*
 * A cached list page groups popular, top and nested lists of documents with news items and two
 * update timestamps.
 */
package com.zenberel.vedomosti.model.cache.lists

import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.NewsItem

open class DocumentList {
    var id: Long? = null

    var title: String? = null

    var relativeUrl: String? = null

    var header: String? = null

    var popular24: List<Document>? = null

    var top: List<Document>? = null

    var lists: List<DocumentListListsItem>? = null

    var news: List<NewsItem>? = null

    var lastUpdatedAt: Long? = null

    /**
     * Set to the wall-clock time when the object is built, separately from lastUpdatedAt.
     */
    var lastUpdatedMillis: Long = System.currentTimeMillis()

}
