/*
 * Cached article model that extends ListElement and sorts by save time. isCorrupted checks that
 * the required fields, including the inherited id and url, are set.
 */
package com.zenberel.vedomosti.model.cache.document

import com.zenberel.vedomosti.model.cache.person.Author
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.model.enums.XStatus
import java.util.Date

class Document()
    : ListElement(), Comparable<Document> {
    var documentType: DocumentType? = null

    var title: String? = null

    var subtitle: String? = null

    var announce: String? = null

    var text: String? = null

    var publishedAt: Date? = null

    var savedAt: Long? = null

    var wasRead: Boolean? = null

    var isCached: Boolean? = null

    var payRequired: Boolean? = null
    var payRequiredExpire: Date? = null

    var xStatus: XStatus? = null

    var rubrics: List<Rubric>? = null

    var image: Image? = null

    var author: Author? = null

    var portrait: Image? = null

    var characterName: String? = null

    var characterJob: String? = null

    var newspaperTitle: String? = null

    var popularIndex = 1
    /**
     * Optional fields such as text, image or author do not count toward this.
     */
    val isCorrupted: Boolean
        get() = id == null || title == null || publishedAt == null || wasRead == null || isCached == null || xStatus == null || documentType == null || url == null

    // newest saved documents first
    override fun compareTo(other: Document): Int {
        // Negating the result reverses ascending order: savedAt 200 against 100 yields -1, so the
        // later save sorts first. Both savedAt values must be non-null, or the !! throws.
        return (this.savedAt!!).compareTo(other.savedAt!!) * -1
    }
}
