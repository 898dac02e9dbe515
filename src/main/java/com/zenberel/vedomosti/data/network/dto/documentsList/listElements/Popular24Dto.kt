/*
 * Maps a response holding only a documents list of DocumentDto, read through getDocuments.
 */
package com.zenberel.vedomosti.data.network.dto.documentsList.listElements

import com.fasterxml.jackson.annotation.JsonProperty

class Popular24Dto {

    @field:JsonProperty("documents")
    private var documents: List<DocumentDto>? = null

    fun getDocuments(): List<DocumentDto>? {
        return documents
    }
}
