/*
 * Mirrors a categories JSON object: a list of rubrics, each with a slug, a title and one nested
 * subrubrics object, plus one parts object with a slug. It only holds the parsed values; nothing
 * here converts them.
 */
package com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements

import com.fasterxml.jackson.annotation.JsonProperty

class CategoriesDto {

    class RubricsDto {
        @JsonProperty("slug")
        val slug: String? = null

        @JsonProperty("title")
        val title: String? = null

        class SubRubricsDto {
            @JsonProperty("slug")
            val slug: String? = null

            @JsonProperty("title")
            val title: String? = null
        }

        @JsonProperty("subrubrics")
        val subrubrics: SubRubricsDto? = null
    }

    @JsonProperty("rubrics")
    val rubrics: List<RubricsDto>? = null

    class PartsDto {
        @JsonProperty("slug")
        val slug: String? = null
    }

    @JsonProperty("parts")
    val parts: PartsDto? = null

    class NewspaperDto{
    }

}
