/*
 * Caches a document's comment tree and comment authors in the local cache database, and rebuilds
 * that tree when it is read back. saveComments walks the tree and starts one background insert per
 * comment, passing each comment's id down as the parent id of its children. getComments starts
 * from the comments that have no parent, and buildComment attaches their descendants recursively.
 * Vote changes are read-modify-write updates serialized by one shared mutex.
 */
package com.zenberel.vedomosti.data.repository.comments

import android.content.Context
import com.zenberel.utils.Log
import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.data.database.cache.dao.CommentsDao
import com.zenberel.vedomosti.data.database.cache.dao.PersonDao
import com.zenberel.vedomosti.data.database.cache.entities.CommentEntity
import com.zenberel.vedomosti.data.database.cache.entities.person.PersonEntity
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.person.Person
import java.util.LinkedList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Declared at top level, so all repository instances share one lock and concurrent votes on the
 * same row cannot overwrite each other's count.
 */
private val voteMutex = Mutex()

class LocalCommentsRepository(context: Context) {

    private val database: CacheDatabase = CacheDatabase.getDatabase(context)
    private val commentsDao: CommentsDao = database.commentsDao()
    private val personDao: PersonDao = database.personDao()

    private fun addCommentToDocument(documentId: Long, comment: Comment, parentCommentId: Long?): Job {
        // The job is not awaited; any exception thrown inside it goes to this handler and is
        // logged, and never reaches the caller's try block.
        return CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, t -> Log.logException(t) }).launch {
            // A corrupted comment or author makes the job throw before anything is written, so
            // neither the person row nor the comment row is stored.
            if (comment.isCorrupted || comment.author!!.isCorrupted()) {
                throw RuntimeException()
            }
            // The author row is written first because the comment row refers to it by personId.
            val personDaoEntity = PersonEntity(comment.author!!.accountId!!, comment.author!!.personPortraitUrl, comment.author!!.nick!!)
            personDao.insertPerson(personDaoEntity)

            // The publish date is stored as a formatted HTTP date string, and buildComment parses
            // it back.
            val commentsDaoEntity = CommentEntity(
                    comment.commentId!!,
                    documentId,
                    comment.author!!.accountId!!,
                    comment.commentText!!,
                    DateTimeUtils.formatHttpDate(comment.publishedAt)!!,
                    comment.votesCount!!,
                    parentCommentId
            )
            commentsDao.insert(commentsDaoEntity)
        }
    }

    // Scans the whole entity list for each node, so the cost grows with the square of the comment
    // count. For example, with A as a root, B as a child of A and C as a child of B, building A
    // finds B, which in turn finds C. A child whose person is missing is skipped along with its
    // whole subtree.
    private suspend fun buildComment(commentEntity: CommentEntity, commentEntityList: List<CommentEntity>, personEntity: PersonEntity): Comment {
        val newComment = Comment()
        newComment.commentId = commentEntity.commentId
        newComment.commentText = commentEntity.commentText
        newComment.publishedAt = DateTimeUtils.parseHttpDate(commentEntity.publishedAt)
        newComment.votesCount = commentEntity.votesCount
        newComment.childCommentList = LinkedList()
        // Child comments are attached recursively by their parent id
        commentEntityList.forEachIndexed { _, e ->
            if (e.parentCommentId != null && e.parentCommentId == commentEntity.commentId) {
                val childPerson = personDao.getPerson(e.personId) ?: return@forEachIndexed
                newComment.childCommentList!!.add(buildComment(e, commentEntityList, childPerson))
            }
        }
        val newPerson = Person()
        newPerson.accountId = personEntity.personId
        newPerson.nick = personEntity.nick
        newPerson.personPortraitUrl = personEntity.personPortraitUrl
        newComment.author = newPerson
        return newComment
    }

    // Returns only top-level comments, each with its nested replies. A root whose author row is
    // missing is dropped.
    suspend fun getComments(documentId: Long): List<Comment> {
        return withContext(Dispatchers.IO) {
            val commentsDaoEntityList = commentsDao.getCommentsByDocumentId(documentId)
            val result = LinkedList<Comment>()
            commentsDaoEntityList.forEachIndexed { _, e ->
                if (e.parentCommentId != null) return@forEachIndexed
                val personEntity = personDao.getPerson(e.personId) ?: return@forEachIndexed
                val newComment = buildComment(e, commentsDaoEntityList, personEntity)
                result.add(newComment)
            }
            return@withContext result
        }
    }

    suspend fun getCommentsCount(documentId: Long): Int {
        return withContext(Dispatchers.IO) {
            commentsDao.countByDocumentId(documentId)
        }
    }

    // Recursion hands each comment's id to its children. Each insert runs in its own job, so the
    // order of the writes is not fixed. A null childCommentList throws here, is logged, and stops
    // the remaining siblings. Jobs that have already been launched keep running.
    fun saveComments(documentId: Long, commentsList: List<Comment>, parentCommentId: Long?) {
        try {
            commentsList.forEachIndexed { _, e ->
                addCommentToDocument(documentId, e, parentCommentId)
                saveComments(documentId, e.childCommentList!!, e.commentId)
            }
        } catch (e: Exception) {
            Log.d("Не удалось сохранить комментарием : ")
            Log.logException(e)
        }
    }

    fun voteFor(commentId: Long): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            voteMutex.withLock {
                // Returning from launch inside withLock still releases the mutex, so an unknown id
                // simply makes no change.
                val entityToRefresh = commentsDao.getComment(commentId) ?: return@launch
                entityToRefresh.votesCount += 1
                commentsDao.insert(entityToRefresh)
            }
        }
    }

    // Works like voteFor, but decrements the count, and it can go below zero.
    fun voteAgainst(commentId: Long): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            voteMutex.withLock {
                val entityToRefresh = commentsDao.getComment(commentId) ?: return@launch
                entityToRefresh.votesCount -= 1
                commentsDao.insert(entityToRefresh)
            }
        }
    }
}
