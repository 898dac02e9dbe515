/*
 * Request body for creating a comment: the base xid, link and widget id plus title, text, auth and
 * parent_id. Each is filled through its setter before Jackson writes the fields under their JSON
 * names.
 */
package com.zenberel.vedomosti.data.network.dto.comments

import com.fasterxml.jackson.annotation.JsonProperty

class CreateCommentRequestDto : BaseCommentRequestDto() {

    @field:JsonProperty("title")
    private var title: String? = null

    @field:JsonProperty("text")
    private var text: String? = null

    @field:JsonProperty("auth")
    private var auth: String? = null

    /**
     * Serialized as parent_id, and stays null unless setParentId is called.
     */
    @field:JsonProperty("parent_id")
    private var parentId: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setText(text: String?) {
        this.text = text
    }

    fun setAuth(auth: String?) {
        this.auth = auth
    }

    fun setParentId(parentId: String?) {
        this.parentId = parentId
    }
}
