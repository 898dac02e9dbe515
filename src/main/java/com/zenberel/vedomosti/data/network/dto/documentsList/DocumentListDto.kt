/*
 * Maps a document-list response that may hold a header, several lists, a top block, documents, a
 * single list and news. Jackson fills whichever keys are present and leaves the rest null, and
 * callers pick the parts they need through getters.
 */
package com.zenberel.vedomosti.data.network.dto.documentsList

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.DocumentDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.ListItemDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.NewsDto

class DocumentListDto {
    @field:JsonProperty("header")
    private var header: String? = null

    @field:JsonProperty("lists")
    private var lists: List<ListItemDto>? = null

    @field:JsonProperty("top")
    private var top: List<DocumentDto>? = null

    @field:JsonProperty("documents")
    private var documents: List<DocumentDto>? = null

    /**
     * A single list stored under the key list, distinct from the lists array.
     */
    @field:JsonProperty("list")
    private var list: ListItemDto? = null

    @field:JsonProperty("news")
    private var news: List<NewsDto>? = null

    /**
     * Returns the same list as getDocuments, under a property name.
     */
    val documentDtoList: List<DocumentDto>?
        get() = documents

    fun getHeader(): String? {
        return header
    }

    fun getLists(): List<ListItemDto>? {
        return lists
    }

    fun getTop(): List<DocumentDto>? {
        return top
    }

    fun getNews(): List<NewsDto>? {
        return news
    }

    fun getDocuments(): List<DocumentDto>? {
        return documents
    }

    fun getList(): ListItemDto? {
        return list
    }
}
