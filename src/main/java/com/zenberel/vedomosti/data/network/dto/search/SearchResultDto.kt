/*
 * Holds a search response as Jackson reads it: a stat block with paging numbers and a list of
 * found entries, each with its source fields and highlight boxes. Every property is nullable and
 * has a private setter, so outside code can only read the values; any key missing from the JSON
 * leaves its property null.
 */
package com.zenberel.vedomosti.data.network.dto.search

import com.fasterxml.jackson.annotation.JsonProperty

class SearchResultDto {
    @JsonProperty("stat")
    var stat: StatDto? = null
        private set

    @JsonProperty("found")
    var found: List<FoundDto>? = null
        private set

    class StatDto {
        @JsonProperty("total")
        var total: Int? = null
            private set

        @JsonProperty("from")
        var from: Int? = null
            private set

        @JsonProperty("per_page")
        var perPage: Int? = null
            private set
    }

    class FoundDto {
        @JsonProperty("source")
        var source: SourceDto? = null
            private set

        @JsonProperty("highlight")
        var highlight: HighLightDto? = null
            private set

        /**
         * Highlight boxes arrive as plain strings. A missing boxes key leaves the list null rather
         * than empty.
         */
        class HighLightDto {
            @JsonProperty("boxes")
            var boxes: List<String>? = null
                private set
        }

        class SourceDto {
            @JsonProperty("id")
            var id: Long? = null
                private set

            @JsonProperty("url")
            var url: String? = null
                private set

            @JsonProperty("title")
            var title: String? = null
                private set

            @JsonProperty("published_at")
            var publishedAt: String? = null
                private set
        }
    }
}
