/*
 * Favorite-list document whose image arrives as a bare URL string, which createImage wraps into an
 * Image. It reuses the base conversion, then overwrites id with document_id, so a null document_id
 * gives a null id even when id is set.
 */
package com.zenberel.vedomosti.data.network.dto.documentsList.listElements

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image

class FavDocumentDto : DocumentWithoutImageDto() {

    @field:JsonProperty("image")
    private var image: String? = null

    override fun toDocument(xStatus: String?): Document {
        val document = super.toDocument(xStatus)

        document.id = getDocumentId()

        return document
    }

    override fun toImage(): Image? = createImage(image)
}
