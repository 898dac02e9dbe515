/*
 * A nested document list has a header, image, template and top documents, can check itself for
 * missing data, and sorts by save time.
 */
package com.zenberel.vedomosti.model.cache.lists

import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.enums.Templates

class DocumentListListsItem : Comparable<DocumentListListsItem> {

    var id: Long? = null

    var header: String? = null

    var slug: String? = null

    var relativeUrl: String? = null

    var image: Image? = null

    var template: Templates? = null

    var top: List<Document>? = null

    var savedAt: Long? = null


    /**
     * Slug, image and savedAt are optional; a null id, header, relativeUrl, top or template marks
     * the item corrupted.
     */
    fun isCorrupted(): Boolean {
        return (id == null
                || header == null
                || relativeUrl == null
                || top == null
                || template == null)
    }


    /**
     * Ascending by savedAt, so older saves sort first; if either value is null, the pair compares
     * equal.
     */
    override fun compareTo(other: DocumentListListsItem): Int {
        if (savedAt != null && other.savedAt != null) {
            return savedAt!!.compareTo(other.savedAt!!)
        }
        return 0
    }
}
