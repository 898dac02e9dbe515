/*
 * Jackson-mapped menu entry holding its id, title and relative URL.
 */
package com.zenberel.vedomosti.data.network.dto.menu

import com.fasterxml.jackson.annotation.JsonProperty

class MenuItemDto {

    @JsonProperty("id")
    val menuItemId: Long? = null

    @JsonProperty("title")
    val title: String? = null

    @JsonProperty("relative_url")
    val relativeUrl: String? = null
}
