/*
 * Serializable comment-tree node with author, votes and nested replies. isCorrupted flags any
 * comment whose fields are not all filled.
 */
package com.zenberel.vedomosti.model.cache.document

import com.zenberel.vedomosti.model.cache.person.Person
import java.io.Serializable
import java.util.Date

class Comment : Serializable {
    var commentId: Long? = null

    var publishedAt: Date? = Date()

    var commentText: String? = null

    var votesCount: Int? = null

    var childCommentList: MutableList<Comment>? = null

    var author: Person? = null

    /**
     * An empty reply list passes this check, and only a null one fails.
     */
    val isCorrupted: Boolean
        get() = commentId == null || commentText == null || publishedAt == null || votesCount == null || childCommentList == null || author == null
}
