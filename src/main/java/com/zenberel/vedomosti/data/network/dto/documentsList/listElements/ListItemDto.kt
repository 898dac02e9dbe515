/*
 * Maps one named list in a document-list response: header, slug, id, title, relative URL,
 * template, an image and its documents. Jackson fills the private fields by their JSON keys and
 * the getters expose them, and any key that is absent stays null.
 */
package com.zenberel.vedomosti.data.network.dto.documentsList.listElements

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.ImageDto

class ListItemDto {
    @field:JsonProperty("header")
    private var header: String? = null

    @field:JsonProperty("slug")
    private var slug: String? = null

    @field:JsonProperty("id")
    private var id: Long? = null

    @field:JsonProperty("title")
    private var title: String? = null

    @field:JsonProperty("relative_url")
    private var relativeUrl: String? = null

    @field:JsonProperty("template")
    private var template: String? = null

    /**
     * The image of the list itself, separate from the images of its documents.
     */
    @field:JsonProperty("image")
    private var image: ImageDto? = null

    /**
     * The items are DocumentDto, so each one converts together with its nested image.
     */
    @field:JsonProperty("documents")
    private var documents: List<DocumentDto>? = null

    fun getHeader(): String? {
        return header
    }

    fun getSlug(): String? {
        return slug
    }

    fun getId(): Long? {
        return id
    }

    fun getTitle(): String? {
        return title
    }

    fun getRelativeUrl(): String? {
        return relativeUrl
    }

    fun getTemplate(): String? {
        return template
    }

    fun getImage(): ImageDto? {
        return image
    }

    fun getDocuments(): List<DocumentDto>? {
        return documents
    }
}
