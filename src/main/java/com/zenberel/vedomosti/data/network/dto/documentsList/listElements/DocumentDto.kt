package com.zenberel.vedomosti.data.network.dto.documentsList.listElements

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.ImageDto
import com.zenberel.vedomosti.model.cache.document.Image

open class DocumentDto : DocumentWithoutImageDto() {

    @field:JsonProperty("image")
    private var image: ImageDto? = null

    /**
     * The image from ImageDto, or null when absent; the base sets it before its captions.
     */
    override fun toImage(): Image? = image?.toImage()

    fun getImage(): ImageDto? {
        return image
    }

}
