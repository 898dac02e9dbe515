/*
 * Converts a cached comment row into the Comment model, parsing its stored ISO date-time text on
 * the way.
 */
@file:JvmName("CommentEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.Comment

/**
 * documentId, personId and parentCommentId are not copied, so the Comment keeps no link to its
 * document, author or parent.
 */
fun CommentEntity.toComment(): Comment {
    return Comment().apply {
        commentId = this@toComment.commentId
        commentText = this@toComment.commentText
        publishedAt = DateTimeUtils.parseIsoDateTime(this@toComment.publishedAt)
        votesCount = this@toComment.votesCount
    }
}
