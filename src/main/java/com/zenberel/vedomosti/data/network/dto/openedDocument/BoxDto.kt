/*
 * Jackson target for one box of an opened document as the server sends it. Every key is an
 * optional val that defaults to null, so a key the box's kind does not use stays null. The nested
 * image, child items and linked document are typed DTOs that Jackson maps along with the box.
 */
package com.zenberel.vedomosti.data.network.dto.openedDocument

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.DocumentDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.ImageDto
import com.zenberel.vedomosti.data.network.dto.openedDocument.items.ChildItemDto

/**
 * One box of a document body; type names its kind, and each kind fills only its own fields.
 */
class BoxDto {

    @JsonProperty("id")
    val id: Long? = null

    @JsonProperty("type")
    val type: String? = null

    @JsonProperty("title")
    val title: String? = null

    @JsonProperty("description")
    val description: String? = null

    @JsonProperty("body")
    val body: String? = null

    @JsonProperty("lead")
    val lead: String? = null

    @JsonProperty("kind")
    val kind: String? = null

    @JsonProperty("align")
    val align: String? = null

    @JsonProperty("caption")
    val caption: String? = null

    @JsonProperty("name")
    val name: String? = null

    @JsonProperty("job")
    val job: String? = null

    @JsonProperty("author")
    val author: String? = null

    @JsonProperty("credits")
    val credits: String? = null

    @JsonProperty("source")
    val source: String? = null

    @JsonProperty("dulton_id")
    val dultonId: String? = null

    @JsonProperty("number")
    val number: Int? = null

    @JsonProperty("width")
    val width: Int? = null

    @JsonProperty("height")
    val height: Int? = null

    @JsonProperty("link")
    val link: String? = null

    @JsonProperty("url")
    val url: String? = null

    @JsonProperty("embed")
    val embed: String? = null

    /**
     * True for a box to be shown as embedded HTML from url.
     */
    @JsonProperty("html")
    val html: Boolean? = null

    @JsonProperty("image")
    val image: ImageDto? = null

    /**
     * Child items keep the server's order; the list is null, not empty, when the key is absent.
     */
    @JsonProperty("items")
    val items: List<ChildItemDto>? = null

    /**
     * The linked document arrives whole here, while the file-store BoxDto keeps only a
     * document_id.
     */
    @JsonProperty("document")
    val document: DocumentDto? = null
}
