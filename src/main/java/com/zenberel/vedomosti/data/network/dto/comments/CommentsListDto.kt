/*
 * Maps a comment list response made of a result string and a data array of comment items. Jackson
 * fills the private fields by their JSON names, and the getters expose them read-only. Any value
 * whose key is missing stays null.
 */
package com.zenberel.vedomosti.data.network.dto.comments

import com.fasterxml.jackson.annotation.JsonProperty

class CommentsListDto {

    @field:JsonProperty("result")
    private var result: String? = null

    /**
     * The JSON key is data, but the field and getter are named items.
     */
    @field:JsonProperty("data")
    private var items: List<CommentItemDto>? = null

    fun getItems(): List<CommentItemDto>? {
        return items
    }

    fun getResult(): String? {
        return result
    }

    /**
     * One comment. Its id and parent_id are strings, while acc_id is a Long, so callers comparing
     * ids must keep the string form.
     */
    class CommentItemDto {
        @field:JsonProperty("id")
        private var id: String? = null

        @field:JsonProperty("time")
        private var time: String? = null

        @field:JsonProperty("text")
        private var text: String? = null

        @field:JsonProperty("nick")
        private var nick: String? = null

        @field:JsonProperty("vote_up")
        private var voteUp: Int? = null

        /**
         * Down votes arrive under the key vote_dn.
         */
        @field:JsonProperty("vote_dn")
        private var voteDown: Int? = null

        @field:JsonProperty("parent_id")
        private var parentId: String? = null

        @field:JsonProperty("acc_id")
        private var accId: Long? = null

        @field:JsonProperty("avatar")
        private var avatar: String? = null

        fun getId(): String? {
            return id
        }

        fun getTime(): String? {
            return time
        }

        fun getText(): String? {
            return text
        }

        fun getNick(): String? {
            return nick
        }

        fun getVoteUp(): Int? {
            return voteUp
        }

        fun getVoteDown(): Int? {
            return voteDown
        }

        fun getParentId(): String? {
            return parentId
        }

        fun getAccId(): Long? {
            return accId
        }

        fun getAvatar(): String? {
            return avatar
        }
    }
}
