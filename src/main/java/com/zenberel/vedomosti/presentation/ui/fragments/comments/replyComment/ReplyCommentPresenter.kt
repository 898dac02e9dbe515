/*
 * Keeps the state behind the reply screen and posts the reply through CommentsUseCase.
 * onFragmentCreated must run first: it stores the parent's id and the list element, and once the
 * use case is initialised it asks the view to draw the parent. In those callbacks only header
 * clicks and avatar loading do anything. onCreateCommentClicked uses both stored values to create
 * the comment, and pops this screen on success.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments.replyComment

import com.zenberel.vedomosti.domain.CommentsUseCase
import com.zenberel.vedomosti.domain.ImageUseCase
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.adapter.CommentsRecyclerAdapter
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReplyCommentPresenter(
        private val router: RouterInterface,
        private val commentsUseCase: CommentsUseCase,
        private val imageUseCase: ImageUseCase) : BasePresenter<ReplyCommentInterface.ReplyCommentView>() {

    /**
     * Both fields stay null until onFragmentCreated runs, and onCreateCommentClicked force-unwraps
     * them, so it throws if it is called earlier.
     */
    private var commentId: Long? = null
    private var listElement: ListElement? = null

    fun onFragmentCreated(parentComment: Comment, listElement: ListElement) {
        this.commentId = parentComment.commentId
        this.listElement = listElement
        // The parent comment is shown only after commentsUseCase.init() finishes. By then the
        // view may have detached, which is why view is accessed with ?.
        CoroutineScope(Dispatchers.Main).launch {
            commentsUseCase.init()
            view?.showParentComment(parentComment, object : CommentsRecyclerAdapter.CommentsEvents {

                override fun onCommentLike(comment: Comment) {
                }

                override fun onCommentDislike(comment: Comment) {
                }

                override fun onCommentReply(comment: Comment) {
                }

                override fun onImageClick(image: Image, title: String, source: String) {
                }

                override fun onLoadMoreClick() {
                }

                override fun onHeaderClick(listElement: ListElement) {
                    // The header opens a document pager with one page: the id and the URL go in
                    // single-element arrays, and the id is passed again beside them. Either value
                    // being null throws.
                    val id = listElement.id!!
                    val idArray = longArrayOf(id)
                    val urlArray = arrayOf(listElement.url!!)
                    router.openDocumentPager(idArray, urlArray, id, false)
                }

                // Avatar URLs are passed on without the CDN host prefix
                override suspend fun loadAvatar(avatarUrl: String, autoload: Boolean): ByteArray? =
                        imageUseCase.getImageBytesByUrl(avatarUrl.replace("http://cdn.newspaper.example", ""), listElement.id!!, autoload)

                override suspend fun loadImageVariant(imageVariant: Image.ImageVariant, autoload: Boolean): ByteArray? = null

                override suspend fun loadImageBytes(dultonId: String): ByteArray? = null

            })
        }
    }

    fun onCreateCommentClicked(commentText: String) {
        // The explicit casts are needed because listElement is a mutable property, which Kotlin
        // cannot smart-cast. A null title or any other element type gives an empty name.
        val name = when (listElement) {
            is Document -> (listElement as Document).title ?: ""
            is NewsItem -> (listElement as NewsItem).title ?: ""
            else -> ""
        }
        // The launched coroutine is kept in the inherited job property. The parent comment's id is
        // passed to createComment as its last argument.
        job = CoroutineScope(Dispatchers.Main).launch {
            commentsUseCase.createComment(listElement!!, commentText, name, object : CommentsUseCase.CreateCommentEvents {

                override fun onSuccess(comment: Comment) {
                    router.popBackStack()
                }

                override fun onNoConnection() {
                }

                override fun onFailure() {
                }

            }, commentId!!)
        }
    }

}
