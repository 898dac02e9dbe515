/*
 * Room row for the comments table, keyed by an id that Room generates on insert. toComment in
 * CommentEntityKt turns a row into the Comment model.
 */
package com.zenberel.vedomosti.data.database.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because the key is autoGenerate on a Long, a commentId of 0 lets Room assign the key at insert.
 * votesCount is the only var field.
 */
@Entity(tableName = "comments")
data class CommentEntity(@PrimaryKey(autoGenerate = true)
                         @ColumnInfo(name = "id")
                         val commentId: Long,
                         @ColumnInfo(name = "document_id")
                         val documentId: Long,
                         val personId: Long,
                         val commentText: String,
                         val publishedAt: String,
                         var votesCount: Int,
                         val parentCommentId: Long?) {

    companion object
}
