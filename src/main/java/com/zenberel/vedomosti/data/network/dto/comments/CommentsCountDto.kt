/*
 * Maps a comments-count response: a data list whose items carry the count under the JSON key cm2.
 * Both values are nullable and are read through getters.
 */
package com.zenberel.vedomosti.data.network.dto.comments

import com.fasterxml.jackson.annotation.JsonProperty

class CommentsCountDto {
    @field:JsonProperty("data")
    private var data: List<DataDto>? = null

    fun getData(): List<DataDto>? {
        return data
    }

    class DataDto {
        @field:JsonProperty("cm2")
        private var count: Int? = null

        fun getCount(): Int? {
            return count
        }
    }
}
