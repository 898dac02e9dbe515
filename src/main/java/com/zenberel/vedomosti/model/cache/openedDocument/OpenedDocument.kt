/*
 * Holds the cached contents of one opened document: its list element, boxes, comments and
 * popular24 documents.
 */
package com.zenberel.vedomosti.model.cache.openedDocument

import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Box

class OpenedDocument {
    var id: Long? = null
    /**
     * Defaults to construction time, so a new instance counts as just updated.
     */
    var lastUpdateMillis: Long = System.currentTimeMillis()

    var element: ListElement? = null

    var boxes: List<Box>? = null

    var comments: List<Comment>? = null

    var popular24: List<Document>? = null
}
