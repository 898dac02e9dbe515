package com.zenberel.vedomosti.data.database.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenberel.vedomosti.data.database.cache.entities.CommentEntity

@Dao
interface CommentsDao {
    @Query("SELECT * FROM comments WHERE document_id = :documentId")
    fun getCommentsByDocumentId(documentId: Long): List<CommentEntity>

    /**
     * On a key conflict the new row replaces the stored one: voting writes the changed count back
     * through here.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(commentEntity: CommentEntity)

    @Query("SELECT * FROM comments WHERE id = :commentId")
    fun getComment(commentId: Long): CommentEntity

    /**
     * Returns 0 when the document has no cached comments.
     */
    @Query("SELECT count(*) FROM comments WHERE document_id = :documentId")
    fun countByDocumentId(documentId: Long): Int
}
