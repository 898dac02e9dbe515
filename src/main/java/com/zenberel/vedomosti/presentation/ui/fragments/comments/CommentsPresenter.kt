/*
 * Shows the comment thread of one list element and keeps it current. onViewCreated initializes the
 * use case, stores the element and its starting count, then loads the first page. Refresh, retry,
 * sort changes, successful votes and a successfully created comment all lead to updateComments,
 * which replaces the whole list. The presenter shares four fields across these paths: listElement,
 * commentsCount, sort and isAuthorized, along with the inherited job. The header is drawn through
 * the view with a callbacks object that loads images and turns clicks into votes, replies or
 * navigation.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments

import com.zenberel.vedomosti.domain.CommentsUseCase
import com.zenberel.vedomosti.domain.ImageUseCase
import com.zenberel.vedomosti.domain.MediaUseCase
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerPresenter
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.adapter.CommentsRecyclerAdapter
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CommentsPresenter(
    private val commentsUseCase: CommentsUseCase,
    private val imageUseCase: ImageUseCase,
    private val router: RouterInterface,
    private val mediaUseCase: MediaUseCase
) : UpdatableRecyclerPresenter<CommentsInterface.CommentsView>() {

    /**
     * The element whose comments are shown. onViewCreated sets it once, and every load, vote and
     * routing path dereferences it with !!.
     */
    private var listElement: ListElement? = null

    /**
     * The count shown in the header. It starts as the value passed to onViewCreated and is
     * replaced by the use case's count after each successful reload.
     */
    private var commentsCount = 0

    /**
     * The current sort order. It starts as ALL, which matches the all-sort toggle that
     * onViewCreated checks.
     */
    private var sort: CommentsUseCase.Sort = CommentsUseCase.Sort.ALL

    /**
     * Holds the result of commentsUseCase.init(). Like, dislike and reply each open sign-in
     * instead while it is false.
     */
    private var isAuthorized = false

    /**
     * Cancels the running load first, so an older reload cannot overwrite the list that a newer
     * sort or refresh asked for. Both outcomes stop the refresh spinner and turn pull-to-refresh
     * back on.
     */
    private fun updateComments() {
        job?.cancel()

        job = CoroutineScope(Dispatchers.Main).async {
            val comments = commentsUseCase.reloadCommentsOrNull(listElement!!, sort)
            if( comments == null ) {
                view?.showLoadError()
                stopLoadWidget()
                view?.setRefreshing(false)
                view?.setRefreshEnabled(true)
                return@async
            }

            // The count is read after the reload, so the header counts any comment just added or
            // voted on.
            commentsCount = commentsUseCase.getCommentCount(listElement!!)
            drawCommentsTitle()
            view?.setCommentsList(comments)
            view?.setRefreshing(false)
            view?.setRefreshEnabled(true)

        }
    }

    /**
     * Only a successful vote reloads the list. Failure and no connection have empty handlers, so
     * the view does not change.
     */
    private fun voteAgainst(comment: Comment) {
        CoroutineScope(Dispatchers.Main).async {
            commentsUseCase.voteAgainst(
                listElement!!, object : CommentsUseCase.VoteEvents {
                    override fun onFailure() {}

                    override fun onSuccess() {
                        updateComments()
                    }

                    override fun onNoConnection() {}
                },
                comment
            )
        }
    }

    /**
     * Works like voteAgainst: only onSuccess reloads the list.
     */
    private fun voteFor(comment: Comment) {
        CoroutineScope(Dispatchers.Main).async {
            commentsUseCase.voteFor(
                listElement!!, object : CommentsUseCase.VoteEvents {
                    override fun onFailure() {}

                    override fun onSuccess() {
                        updateComments()
                    }

                    override fun onNoConnection() {}
                },
                comment
            )
        }
    }

    /**
     * Toggles only the control that matches the current value of sort. Callers therefore must call
     * it before and after sort changes.
     */
    private fun setSortChecked(checked: Boolean) {
        when (sort) {
            CommentsUseCase.Sort.ALL -> view?.setAllSortChecked(checked)
            CommentsUseCase.Sort.POPULAR -> view?.setPopularSortChecked(checked)
            CommentsUseCase.Sort.NEW -> view?.setNewSortChecked(checked)
            else -> {
            }
        }
    }

    /**
     * Picking the sort that is already active does nothing. Going from ALL to NEW unchecks the all
     * control, starts a reload with NEW, then checks the new control.
     */
    private fun changeSort(newSort: CommentsUseCase.Sort) {
        if (sort != newSort) {
            setSortChecked(false)
            sort = newSort
            updateComments()
            setSortChecked(true)
        }
    }

    /**
     * Hands the view the element, the count, the current sort and the callbacks its adapter uses.
     * Every image load is keyed by the element's id.
     */
    private fun drawCommentsTitle() {

        view?.showComments(listElement!!, commentsCount, object : CommentsRecyclerAdapter.CommentsEvents {
            // The id is first turned into a preview URL by the media use case. When there is no
            // URL, this returns null without asking the image use case.
            override suspend fun loadImageBytes(dultonId: String): ByteArray? {
                val dultonUrl = mediaUseCase.getDultonPreviewUrl(dultonId)
                return if( dultonUrl == null) { null } else { imageUseCase.getPreviewBytes(dultonUrl, listElement!!.id!!, false) }

            }

            override suspend fun loadImageVariant(imageVariant: Image.ImageVariant, autoload: Boolean): ByteArray? {
                return imageUseCase.getImageBytes(imageVariant, listElement!!.id!!, autoload)
            }

            override suspend fun loadAvatar(avatarUrl: String, autoload: Boolean): ByteArray? {
                // strip the CDN host so the avatar path is relative
                val modUrl = avatarUrl.replace("http://cdn.news.example", "")

                return imageUseCase.getImageBytesByUrl(modUrl, listElement!!.id!!, autoload)
            }

            // Like, reply and dislike share one rule: unauthorized users are sent to sign-in, and
            // nothing else happens.
            override fun onCommentLike(comment: Comment) {
                if (isAuthorized) {
                    voteFor(comment)
                } else {
                    router.openSignIn()
                }
            }

            override fun onCommentReply(comment: Comment) {
                if (isAuthorized) {
                    router.openReplyComment(listElement!!, comment)
                } else {
                    router.openSignIn()
                }
            }

            override fun onCommentDislike(comment: Comment) {
                if (isAuthorized) {
                    voteAgainst(comment)
                } else {
                    router.openSignIn()
                }
            }

            // Opens the pager with one-entry arrays holding only this element's id and url, and
            // starts at that id.
            override fun onHeaderClick(element: ListElement) {
                router.openDocumentPager(
                    longArrayOf(element.id!!),
                    arrayOf(element.url!!),
                    element.id!!,
                    false
                )
            }

            override fun onImageClick(image: Image, title: String, source: String) {
                router.openFullScreenPhoto(image, title, source, listElement!!.id!!)
            }

            override fun onLoadMoreClick() {}

        }, sort)
    }

    /**
     * Draws the header before the page arrives. On failure refresh stays disabled, as
     * onViewCreated left it. On success the list is shown and refresh is turned on.
     */
    private fun getNextCommentsPage() {
        job = CoroutineScope(Dispatchers.Main).async {

            drawCommentsTitle()

            val commentsPage = commentsUseCase.getComments(listElement!!, sort)

            if( commentsPage == null) {
                view?.showLoadError()
                stopLoadWidget()
                return@async
            }
            view?.setCommentsList(commentsPage)
            stopLoadWidget()
            view?.setRefreshEnabled(true)
        }
    }

    /**
     * Refresh is disabled while the reload runs; updateComments turns it back on whether the
     * reload fails or succeeds.
     */
    fun onRefresh() {
        view?.setRefreshEnabled(false)
        updateComments()
    }

    fun onAllSortClick() {
        changeSort(CommentsUseCase.Sort.ALL)
    }

    fun onNewSortClick() {
        changeSort(CommentsUseCase.Sort.NEW)
    }

    fun onPopularSortClick() {
        changeSort(CommentsUseCase.Sort.POPULAR)
    }

    /**
     * The document name is the title of a Document or NewsItem. It is an empty string for other
     * types or a null title. Only a successful create reloads the list so the new comment appears.
     */
    fun onSendCommentClicked(commentText: String) {
        var documentName = ""
        if (listElement is Document) {
            documentName = (listElement as Document).title ?: ""
        }
        if (listElement is NewsItem) {
            documentName = (listElement as NewsItem).title ?: ""
        }

        CoroutineScope(Dispatchers.Main).async {
            commentsUseCase.createComment(
                listElement!!, commentText, documentName,
                object : CommentsUseCase.CreateCommentEvents {
                    override fun onFailure() {}

                    override fun onNoConnection() {}
                    override fun onSuccess(comment: Comment) {
                        updateComments()
                    }
                },
                null
            )
        }
    }

    fun onRetryClicked() {
        updateComments()
    }

    /**
     * The order matters: the UI is set to its loading state, init is awaited to learn
     * authorization, then the refresh listener and the element are stored, and only then is the
     * first page fetched.
     */
    fun onViewCreated(listElement: ListElement, commentsCount: Int) {

        // listElement is assigned only after init() returns. Until then, every handler
        // that uses listElement!! would throw.
        CoroutineScope(Dispatchers.Main).launch {
            view?.setAllSortChecked(true)
            view?.setRefreshEnabled(false)
            startProgressLoad()
            isAuthorized = commentsUseCase.init()

            view?.setRefreshListener {
                onRefresh()
            }

            this@CommentsPresenter.listElement = listElement
            this@CommentsPresenter.commentsCount = commentsCount

            getNextCommentsPage()

        }


    }

}
