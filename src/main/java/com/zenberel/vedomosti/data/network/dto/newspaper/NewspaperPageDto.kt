/*
 * Describes one newspaper page: header, title and slug strings, plus the documents on it. Each
 * document is parsed with the same DocumentDto used for document lists.
 */
package com.zenberel.vedomosti.data.network.dto.newspaper

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.DocumentDto

class NewspaperPageDto {
    @JsonProperty("header")
    val header: String? = null

    @JsonProperty("title")
    val title: String? = null

    @JsonProperty("documents")
    val documents: List<DocumentDto>? = null

    @JsonProperty("slug")
    val slug: String? = null
}
