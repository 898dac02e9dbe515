@file:JvmName("CommentEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.Comment

/**
 * Only id, text, date and votes are copied; documentId, personId and parentCommentId are dropped.
 */
fun CommentEntity.toComment(): Comment {
    return Comment().apply {
        setCommentId(this@toComment.commentId)
        setCommentText(this@toComment.commentText)
        // publishedAt is kept as a string and parsed as ISO date-time here.
        setPublishedAt(DateTimeUtils.parseIsoDateTime(this@toComment.publishedAt))
        setVotesCount(this@toComment.votesCount)
    }
}
