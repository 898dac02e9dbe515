package com.zenberel.vedomosti.data.network.dto.documentsList.listElements

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.ImageDto
import com.zenberel.vedomosti.model.cache.document.Document

open class DocumentDto : DocumentWithoutImageDto() {

    @field:JsonProperty("image")
    private var image: ImageDto? = null

    /**
     * The shared fields are mapped first. The image is then set from ImageDto, or null when
     * absent.
     */
    override fun toDocument(xStatus: String?): Document {
        val document = super.toDocument(xStatus)

        document.image = image?.toImage()

        return document
    }

    fun getImage(): ImageDto? {
        return image
    }

}
