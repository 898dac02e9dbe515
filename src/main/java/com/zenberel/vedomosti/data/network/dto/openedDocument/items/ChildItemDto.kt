/*
 * Describes one item with label, body, description and author strings, plus an image parsed by
 * ImageDto. Author here is plain text, not an AuthorDto, and nothing in this class converts the
 * item.
 */
package com.zenberel.vedomosti.data.network.dto.openedDocument.items

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.ImageDto

class ChildItemDto {

    @JsonProperty("label")
    val label: String? = null

    @JsonProperty("body")
    val body: String? = null

    @JsonProperty("description")
    val description: String? = null

    @JsonProperty("author")
    val author: String? = null

    @JsonProperty("image")
    val image: ImageDto? = null

}
