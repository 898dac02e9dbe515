/*
 * Jackson binds one child item of a box: several text fields, a type string and an optional
 * ImageDto, each left null when its JSON key is missing.
 */
package com.zenberel.vedomosti.data.fileStore.dto.boxes.children

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.fileStore.dto.ImageDto

class ChildItemDto {
    @JsonProperty("type")
    var type: String? = null
    @JsonProperty("label")
    var label: String? = null
    @JsonProperty("body")
    var body: String? = null
    @JsonProperty("description")
    var description: String? = null
    @JsonProperty("author")
    var author: String? = null
    @JsonProperty("image")
    var image: ImageDto? = null
}
