/*
 * Jackson maps a document's JSON onto these nullable fields, so a missing key leaves null: "id"
 * goes to documentId, "listModels" to boxes, and linkAuthors is read under its own name, each
 * author carrying only a title.
 */
package com.zenberel.vedomosti.data.fileStore.dto

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.fileStore.dto.boxes.BoxDto

class DocumentDto {
    @JsonProperty("id")
    var documentId: Long? = null
    @JsonProperty("listModels")
    var boxes: List<BoxDto>? = null
    var linkAuthors: List<LinkAuthorDto>? = null

    class LinkAuthorDto {
        @JsonProperty("title")
        var title: String? = null
    }
}
