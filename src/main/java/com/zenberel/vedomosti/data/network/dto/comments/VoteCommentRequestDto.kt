/*
 * Vote request made of the base fields plus the vote string, a numeric id and auth, filled through
 * setters and serialized from the private fields.
 */
package com.zenberel.vedomosti.data.network.dto.comments

import com.fasterxml.jackson.annotation.JsonProperty

class VoteCommentRequestDto : BaseCommentRequestDto() {

    @field:JsonProperty("vote")
    private var vote: String? = null

    /**
     * This id is a Long, while comment items carry id as a string.
     */
    @field:JsonProperty("id")
    private var id: Long? = null

    @field:JsonProperty("auth")
    private var auth: String? = null

    fun setVote(vote: String?) {
        this.vote = vote
    }

    fun setId(id: Long?) {
        this.id = id
    }

    fun setAuth(auth: String?) {
        this.auth = auth;
    }
}
