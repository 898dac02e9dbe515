/*
 * Coordinates article comments between a network repository and a local cache. It uses the network
 * when connected and falls back to the cache when offline or when a network call throws. init
 * caches the session user, which voting and comment creation require; without it they report
 * failure. Loading a page saves fetched comments locally, keeps them in loadedComments and starts
 * a background job that counts every comment, including nested replies, into commentsCount.
 * getCommentCount reuses that count by joining the job, so after a load it reports the loaded tree
 * rather than querying again.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.repository.comments.LocalCommentsRepository
import com.zenberel.vedomosti.data.repository.comments.NetworkCommentsRepository
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.user.User
import com.zenberel.vedomosti.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.LinkedList

class CommentsUseCase(
    private val localCommentsRepository: LocalCommentsRepository,
    private val networkCommentsRepository: NetworkCommentsRepository,
    private val sessionUseCase: SessionUseCase,
    private val utils: Utils
) {
    /**
     * Set only by init. Voting and createComment check it, but voting passes a freshly fetched
     * session user to the network.
     */
    private var currentUser: User? = null

    /**
     * Null until the first load or count query. loadCommentsPage resets it to 0 so the counting
     * job can add to it, and getCommentCount treats any non-null value as already known.
     */
    private var commentsCount: Int? = null

    /**
     * Holds the most recent successful network page. reloadCommentsOrNull reads its size to decide
     * how many comments to fetch again.
     */
    private val loadedComments: LinkedList<Comment> = LinkedList()

    private var updateJob: Job? = null

    interface VoteEvents {
        fun onSuccess()

        fun onFailure()

        fun onNoConnection()
    }

    interface CreateCommentEvents {
        fun onSuccess(comment: Comment)

        fun onFailure()

        fun onNoConnection()
    }

    /**
     * A missing user is reported before connectivity is checked. The network vote runs before the
     * local cache update, so a throwing network call leaves the cache unchanged.
     */
    suspend fun voteFor(listElement: ListElement, events: VoteEvents, comment: Comment) {
        if (currentUser == null) {
            events.onFailure()
            return
        }

        if (!utils.isNetworkConnected()) {
            events.onNoConnection()
            return
        }

        try {
            networkCommentsRepository.upvoteComment(
                listElement,
                comment,
                sessionUseCase.getCurrentUser()!!
            )
            localCommentsRepository.voteFor(comment.commentId!!)
            events.onSuccess()
        } catch (e: Exception) {
            EventWriter.logError(
                EventWriter.ShortTag.COMMENTS,
                e,
                "Не удалось проголосовать за комментарий"
            )
            events.onFailure()
        }
    }

    suspend fun voteAgainst(listElement: ListElement, events: VoteEvents, comment: Comment) {
        if (currentUser == null) {
            events.onFailure()
            return
        }

        if (!utils.isNetworkConnected()) {
            events.onNoConnection()
            return
        }

        try {
            networkCommentsRepository.downvoteComment(listElement, comment, sessionUseCase.getCurrentUser()!!)
            localCommentsRepository.voteAgainst(comment.commentId!!)
            events.onSuccess()
        } catch (e: Exception) {
            EventWriter.logError(
                EventWriter.ShortTag.COMMENTS,
                e,
                "Не удалось проголосовать против комментария"
            )
            events.onFailure()
        }
    }

    suspend fun getComments(listElement: ListElement, sort: Sort): List<Comment>? =
        loadCommentsPage(listElement, sort, 0, 10000)

    private suspend fun loadCommentsPage(
        listElement: ListElement,
        sort: Sort,
        skip: Int,
        limit: Int
    ): List<Comment>? {

        // Reset before any branch so the counting job starts from zero. If the network returns
        // null, the count stays 0 and no job runs.
        commentsCount = 0
        var commentList: List<Comment>
        if (!utils.isNetworkConnected()) {
            commentList = localCommentsRepository.getComments(listElement.id!!)
            updateCommentsCount(commentList)
            return commentList
        }

        try {
            commentList = networkCommentsRepository.getComments(
                listElement,
                sort.value,
                skip,
                limit
            ) ?: return null
            updateCommentsCount(commentList)
            localCommentsRepository.saveComments(listElement.id!!, commentList, null)
            loadedComments.clear()
            loadedComments.addAll(commentList)
            // Returns the internal list itself rather than a separate list.
            return loadedComments
        } catch (e: Exception) {
            EventWriter.logError(
                EventWriter.ShortTag.COMMENTS,
                e,
                "Не удалось получить список комментариев"
            )
        }

        // Reached only when a network-side call threw. Cached comments are returned instead.
        commentList = localCommentsRepository.getComments(listElement.id!!)
        updateCommentsCount(commentList)

        return commentList
    }

    // Counts the comments and their nested replies in the background.
    private fun updateCommentsCount(comments: List<Comment>) {
        var childList: List<Comment>?
        updateJob = CoroutineScope(Dispatchers.Default).launch {
            for (comment in comments) {
                commentsCount = commentsCount!! + 1
                childList = comment.childCommentList
                // Example: two top-level comments, the first with three replies, one of which has
                // its own reply, give 2 + 4 = 6.
                if (childList != null) commentsCount = commentsCount!! + countComments(childList!!)
            }
        }
    }

    /**
     * Recursive: each comment counts as one plus all its descendants at any depth, and a null
     * child list adds zero.
     */
    private fun countComments(comments: List<Comment>): Int {
        var count = 0
        for (comment in comments) {
            count += 1 + (comment.childCommentList?.let { countComments(it) } ?: 0)
        }
        return count
    }

    /**
     * Must run before voting or creating comments. Returns whether a session user exists.
     */
    suspend fun init(): Boolean {
        currentUser = sessionUseCase.getCurrentUser()
        return currentUser != null
    }

    suspend fun createComment(
        listElement: ListElement,
        commentText: String,
        documentTitle: String,
        events: CreateCommentEvents,
        parentCommentId: Long?
    ) {
        if (!utils.isNetworkConnected()) {
            events.onNoConnection()
            return
        }

        if (currentUser == null) {
            events.onFailure()
            return
        }

        // A null result reports failure and returns from createComment through run, so onSuccess
        // is never called with null.
        try {
            events.onSuccess(
                networkCommentsRepository.createComment(
                    listElement,
                    commentText,
                    documentTitle,
                    currentUser!!,
                    parentCommentId
                ) ?: run {
                    events.onFailure()
                    return
                }
            )
        } catch (e: Exception) {
            EventWriter.logError(
                EventWriter.ShortTag.COMMENTS,
                e,
                "Не удалось создать комментарий"
            )
            events.onFailure()
        }
    }

    suspend fun getCommentCount(listElement: ListElement): Int {
        // The fresh query runs only while commentsCount is null and no counting job is active.
        // Otherwise it waits for the job and returns the counted total, or 0 if still null.
        if (commentsCount == null && (updateJob == null || !updateJob!!.isActive)) {
            if (!utils.isNetworkConnected()) {
                commentsCount = localCommentsRepository.getCommentsCount(listElement.id!!)
                return commentsCount ?: 0
            }
        } else {
            updateJob?.join()
            return commentsCount ?: 0
        }

        try {
            commentsCount = networkCommentsRepository.getCommentsCount(listElement)

            return commentsCount ?: 0
        } catch (e: Exception) {
            EventWriter.logError(
                EventWriter.ShortTag.COMMENTS,
                e,
                "Не удалось получить число комментариев под статьей"
            )
        }

        commentsCount = localCommentsRepository.getCommentsCount(listElement.id!!)

        return commentsCount ?: 0
    }

    suspend fun reloadCommentsOrNull(listElement: ListElement, sort: Sort): List<Comment>? =
        if (utils.isNetworkConnected()) {
            // Fetches at least 10000, or as many as were loaded before if that is more: 50 loaded
            // gives 10000, and 12000 loaded gives 12000.
            val countToLoad = if (loadedComments.size < 10000) {
                10000
            } else {
                loadedComments.size
            }
            // Offline, null is returned and loadedComments is untouched. Online, the list is
            // emptied first, so if the network call throws it stays empty while cached comments
            // are returned.
            loadedComments.clear()
            loadCommentsPage(listElement, sort, 0, countToLoad)
        } else {
            null
        }

    /**
     * value is the string passed to the network repository as the sort parameter.
     */
    enum class Sort(val value: String) {
        ALL("all"),
        NEW("new"),
        POPULAR("popular")
    }
}
