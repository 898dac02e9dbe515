/*
 * Comment list request made of the base fields plus sort, offset and limit. Each is set through a
 * setter and written by Jackson under those JSON names, and any value left unset stays null.
 */
package com.zenberel.vedomosti.data.network.dto.comments

import com.fasterxml.jackson.annotation.JsonProperty

class CommentsListRequestDto : BaseCommentRequestDto() {

    @field:JsonProperty("sort")
    private var sort: String? = null
    @field:JsonProperty("offset")
    private var offset: Int? = null
    @field:JsonProperty("limit")
    private var limit: Int? = null

    fun setOffset(offset: Int?) {
        this.offset = offset
    }

    fun setSort(sort: String?) {
        this.sort = sort
    }

    fun setLimit(limit: Int?) {
        this.limit = limit
    }
}
