/*
 * Wraps the newsreleases JSON array as a list of NewsReleaseDto entries.
 */
package com.zenberel.vedomosti.data.network.dto.newspaper

import com.fasterxml.jackson.annotation.JsonProperty

class NewspaperReleaseListDto {
    @JsonProperty("newsreleases")
    val newsreleases: List<NewsReleaseDto>? = null
}
