/*
 * Pairs one release's metadata with its list of pages, each parsed as a NewspaperPageDto.
 */
package com.zenberel.vedomosti.data.network.dto.newspaper

import com.fasterxml.jackson.annotation.JsonProperty

class NewspaperLastDto {
    @JsonProperty("newsrelease")
    val newsrelease: NewsReleaseDto? = null

    @JsonProperty("pages")
    val pages: List<NewspaperPageDto>? = null
}
