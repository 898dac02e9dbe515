package com.zenberel.vedomosti.data.fileStore.dto.boxes

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.fileStore.dto.ImageDto
import com.zenberel.vedomosti.data.fileStore.dto.boxes.children.ChildItemDto

/**
 * One box of a stored document. The type is kept as a raw string; a linked or inset document is
 * kept by its id only. Every field is null when its key is absent from the JSON.
 */
class BoxDto {
    @JsonProperty("type")
    var type: String? = null
    @JsonProperty("title")
    var title: String? = null
    @JsonProperty("body")
    var body: String? = null
    @JsonProperty("description")
    var description: String? = null
    @JsonProperty("author")
    var author: String? = null
    @JsonProperty("credits")
    var credits: String? = null
    @JsonProperty("source")
    var source: String? = null
    @JsonProperty("caption")
    var caption: String? = null
    @JsonProperty("name")
    var name: String? = null
    @JsonProperty("job")
    var job: String? = null
    @JsonProperty("align")
    var align: String? = null
    @JsonProperty("kind")
    var kind: String? = null
    @JsonProperty("dulton_id")
    var dultonId: String? = null
    @JsonProperty("document_id")
    var documentId: Long? = null
    @JsonProperty("html")
    var html: Boolean? = null
    @JsonProperty("url")
    var url: String? = null
    @JsonProperty("image")
    var image: ImageDto? = null
    @JsonProperty("items")
    var items: List<ChildItemDto>? = null
}
