/*
 * Maps one news entry and converts it into a NewsItem for the cache. toNewsItem parses the ISO
 * publish time and prefers id over document_id. It marks the item as news that is neither cached
 * nor read, and flattens the author links into their bound titles.
 */
package com.zenberel.vedomosti.data.network.dto.documentsList.listElements

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.NewsItem

class NewsDto {

    @field:JsonProperty("id")
    private var id: Long? = null

    @field:JsonProperty("document_id")
    private var documentId: Long? = null

    @field:JsonProperty("published_at")
    private var publishedAt: String? = null

    @field:JsonProperty("title")
    private var title: String? = null

    @field:JsonProperty("url")
    private var url: String? = null

    @field:JsonProperty("links")
    private var links: LinkDto? = null

    @field:JsonProperty("source_title")
    private var sourceTitle: String? = null

    fun getId(): Long? {
        return id
    }

    fun getDocumentId(): Long? {
        return documentId
    }

    fun getPublishedAt(): String? {
        return publishedAt
    }

    fun getTitle(): String? {
        return title
    }

    fun getUrl(): String? {
        return url
    }

    fun toNewsItem(): NewsItem {
        val item = NewsItem()

        item.publishedAt = DateTimeUtils.parseIsoDateTime(publishedAt)
        // For example, id 7 with document_id 9 gives 7, and id null with document_id 9 gives 9.
        item.id = id ?: documentId
        item.url = url
        item.isNewsItem = true
        item.isCached = false
        item.wasRead = false
        item.title = title
        // Gives one entry per author, null where bound_document or its title is missing. Null
        // links or authors leave linkAuthors null.
        item.linkAuthors = links?.getAuthors()?.map {
            it.getBoundDocument()?.getTitle()
        }
        item.sourceTitle = sourceTitle

        return item
    }

    /**
     * Has the same JSON shape as DocumentWithoutImageDto.LinkDto but is declared separately, so
     * changes to one do not reach the other.
     */
    class LinkDto {

        @field:JsonProperty("authors")
        private var authors: List<LinkAuthorDto>? = null

        fun getAuthors(): List<LinkAuthorDto>? {
            return authors
        }

        class LinkAuthorDto {

            @field:JsonProperty("bound_document")
            private var boundDocument: LinkAuthorBoundedDocumentDto? = null

            fun getBoundDocument(): LinkAuthorBoundedDocumentDto? {
                return boundDocument
            }

            class LinkAuthorBoundedDocumentDto {

                @field:JsonProperty("title")
                private var title: String? = null

                fun getTitle(): String? {
                    return title
                }
            }

        }
    }
}
