/*
 * Describes one newspaper release parsed from JSON: id, title, alternative title, URL, favorite
 * flag and publish time. The time stays a raw string; nothing here parses it.
 */
package com.zenberel.vedomosti.data.network.dto.newspaper

import com.fasterxml.jackson.annotation.JsonProperty

class NewsReleaseDto {
    @JsonProperty("published_at")
    val publishedAt: String? = null

    @JsonProperty("id")
    val id: Long? = null

    @JsonProperty("favorite")
    val favorite: Boolean? = null

    @JsonProperty("title")
    val title: String? = null

    @JsonProperty("url")
    val url: String? = null

    @JsonProperty("alternative_title")
    val alternativeTitle: String? = null
}
