package com.zenberel.vedomosti.data.database.cache.entities

/**
 * votesCount is the only mutable field; parentCommentId may be null.
 */
data class CommentEntity(val commentId: Long,
                         val documentId: Long,
                         val personId: Long,
                         val commentText: String,
                         val publishedAt: String,
                         var votesCount: Int,
                         val parentCommentId: Long?) {

    companion object
}
