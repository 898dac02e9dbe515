/*
 * Jackson-mapped project entry holding its id, title and url.
 */
package com.zenberel.vedomosti.data.network.dto.menu

import com.fasterxml.jackson.annotation.JsonProperty

class ProjectItemDto {

    @JsonProperty("id")
    val id: Long? = null

    @JsonProperty("title")
    val title: String? = null

    @JsonProperty("url")
    val url: String? = null
}
