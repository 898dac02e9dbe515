/*
 * Drives one document screen by loading its content, handling taps from its blocks, and tracking
 * read and favorite state. bindElement stores the element and starts updateView. updateView runs
 * two main-thread coroutines: one fetches the comment count once, the other loads the document
 * online or from cache, then chooses the multimedia or regular layout. An UpdateQueue listener
 * keyed by documentId reloads the document when an update arrives, until unsubscribeUpdates
 * removes it. bindElement must run first, because element is lateinit and the favorite, read and
 * URL methods use it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document

import com.zenberel.vedomosti.domain.AnalyticsUseCase
import com.zenberel.vedomosti.domain.CommentsUseCase
import com.zenberel.vedomosti.domain.DocumentUseCase
import com.zenberel.vedomosti.domain.FavoriteUseCase
import com.zenberel.vedomosti.domain.ImageUseCase
import com.zenberel.vedomosti.domain.MediaUseCase
import com.zenberel.vedomosti.domain.ReadUseCase
import com.zenberel.vedomosti.domain.UpdateQueue
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.social.SharePopupHelper
import com.zenberel.vedomosti.presentation.social.SocialHelper
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerPresenter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.LinkedList

class DocumentPresenter(
        private val documentUseCase: DocumentUseCase,
        private val readUseCase: ReadUseCase,
        private val imageUseCase: ImageUseCase,
        private val commentsUseCase: CommentsUseCase,
        private val router: RouterInterface,
        private val socialHelper: SocialHelper,
        private val favoriteUseCase: FavoriteUseCase,
        private val mediaUseCase: MediaUseCase,
        private val analyticsUseCase: AnalyticsUseCase) : UpdatableRecyclerPresenter<DocumentInterface.DocumentView>() {

    /**
     * Stays null until the document coroutine finishes, and also when loading fails. The boxEvents
     * handlers dereference it with !!, so they assume a document is already shown.
     */
    private var openedDocument: OpenedDocument? = null
    private lateinit var element: ListElement
    /**
     * Both fragmentBecameVisible and onDocumentShown call markRead; this flag keeps markAsRead to
     * one call per presenter.
     */
    private var markedRead: Boolean = false
    private var documentId: Long = 0
    private var offline: Boolean = false
    /**
     * Once this holds a value, later updateView calls skip the count request, so the count
     * survives reloads.
     */
    private var commentsCount: Int? = null
    /**
     * Kept so that openCommentsFragment can wait for the count before opening comments.
     */
    private var updateJob: Deferred<Unit>? = null
    private var mediaFlag: Boolean = false
    private var favorite = false

    /**
     * Passed to the view with every showDocument or showMultimediaDocument call, so taps inside
     * the rendered blocks come back here.
     */
    val boxEvents: BaseDocumentAdapter.ListModel.BoxEvents = object : BaseDocumentAdapter.ListModel.BoxEvents {

        override fun onImageClick(image: Image, title: String, source: String) {
            router.openFullScreenPhoto(image, title, source, openedDocument!!.id!!)
        }

        override fun onElementClick(listElement: ListElement) {
            analyticsUseCase.trackOpenDocument(listElement)
            // The pager gets arrays holding only the tapped element, so it opens on that one item.
            router.openDocumentPager(longArrayOf(listElement.id!!), arrayOf(listElement.url!!), listElement.id!!, false)
        }

        // Returns null when there is no preview URL for the id; otherwise the bytes are fetched
        // under the opened document's id.
        override suspend fun loadDultonMedia(dultonId: String): ByteArray? {
            val url = mediaUseCase.getDultonPreviewUrl(dultonId) ?: return null
            return imageUseCase.getPreviewBytes(url, openedDocument!!.id!!, false)
        }

        override fun onTableClick() {
            openOriginalUrl()
        }

        override fun onSubscribeClick() {
            router.openSubscriptions()
        }

        override fun onMediaClick(boxPosition: Int, itemPosition: Int) {
            router.openMultimedia(boxPosition, openedDocument!!.id!!, itemPosition)
        }

        override fun onPaywallShown() {
            analyticsUseCase.trackPaywall()
        }

        override fun onElementOpen(listElement: ListElement) {
            analyticsUseCase.trackOpenDocument(listElement)
            val idsList = LinkedList<Long>()
            val urlList = LinkedList<String>()

            // Builds the pager from the whole popular24 list, adding ids and URLs in the same
            // order so their indices match. The tapped element's id becomes the start page.
            openedDocument!!.popular24!!.forEach {
                idsList.add(it.id!!)
                urlList.add(it.url!!)
            }

            router.openDocumentPager(idsList.toLongArray(), urlList.toTypedArray(), listElement.id!!, false)
        }

        override fun onUnknownInsetClick() {
            openOriginalUrl()
        }

        // The documentId argument is not used; images are always requested under the opened
        // document's id.
        override suspend fun onLoadImageRequest(imageVariant: Image.ImageVariant, autoload: Boolean, documentId: Long?): ByteArray? = imageUseCase.getImageBytes(imageVariant, openedDocument!!.id!!, autoload)

        override fun onCommentsClick() {
            openCommentsFragment()
        }

        override fun onLoginClick() {
            router.openSignIn()
        }
    }

    fun unsubscribeUpdates() {
        UpdateQueue.removeListener(documentId)
    }

    fun fragmentBecameVisible() {
        markRead()
        view?.setBottomBarListener()
        // The callback records the flag before updating the icon, so a later setFavoriteClicked
        // picks add or remove from the checked state.
        CoroutineScope(Main).launch {
            favoriteUseCase.checkFavorite(element) {
                setFavorite(it)
                view?.showFavorite(it)
            }
        }
    }

    fun isFavorite(): Boolean {
        return favorite
    }

    fun onFontClicked() {
        router.openFontSize()
    }

    /**
     * Only the cache is cleared here; nothing is reloaded until the next updateView.
     */
    fun onReloadClicked() {
        documentUseCase.clearCache()
    }

    fun onDocumentShown() {
        markRead()
    }

    fun setFavorite(favorite: Boolean) {
        this.favorite = favorite
    }

    /**
     * Add or remove is chosen from the local flag, not from a new query. The flag changes only in
     * onSuccess, so a failed call leaves both the flag and the icon as they were.
     */
    fun setFavoriteClicked() {
        CoroutineScope(Main).launch {
            if (isFavorite()) {
                favoriteUseCase.removeFromFavorite(element, object: FavoriteUseCase.FavoriteListEvents {
                    override fun onNoConnection() {
                        this@DocumentPresenter.view?.showFavoriteRemoveFail()
                    }

                    override fun onError() {
                        this@DocumentPresenter.view?.showFavoriteRemoveFail()
                    }

                    // Shows the login notice, then routes straight to sign-in.
                    override fun onNotLoggedIn() {
                        this@DocumentPresenter.view?.showAuthorizationNeeded()
                        router.openSignIn()
                    }

                    override fun onSuccess() {
                        setFavorite(false)
                        this@DocumentPresenter.view?.showFavorite(isFavorite())
                        this@DocumentPresenter.view?.showFavoriteRemoveSuccess()
                    }
                })
            } else {
                favoriteUseCase.addToFavorite(element, object: FavoriteUseCase.FavoriteListEvents {
                    override fun onNoConnection() {
                        this@DocumentPresenter.view?.showFavoriteAddFail()
                    }

                    override fun onError() {
                        this@DocumentPresenter.view?.showFavoriteAddFail()
                    }

                    override fun onNotLoggedIn() {
                        this@DocumentPresenter.view?.showAuthorizationNeeded()
                        router.openSignIn()
                    }

                    override fun onSuccess() {
                        setFavorite(true)
                        this@DocumentPresenter.view?.showFavoriteAddSuccess()
                        this@DocumentPresenter.view?.showFavorite(isFavorite())
                    }
                })
            }
        }
    }

    fun onShareClicked() {
        if (openedDocument == null) return
        // The title is taken from a Document or a NewsItem; any other element type, or a null
        // title, gives an empty string.
        val title = ((if (openedDocument!!.element is Document) (openedDocument!!.element as Document).title else
            if (openedDocument!!.element is NewsItem) (openedDocument!!.element as NewsItem).title else "") ?: "")
        val image = (if (openedDocument!!.element is Document) ((openedDocument!!.element as Document).image) else null)
        // Uses the image variant closest to the screen type. The URL is null when there is no
        // image or no variant of that type.
        val url = ((if (image != null) (image.variants?.get(image.getCloseToScreenType(false))) else null)?.url)
        view?.showShareDialog(SharePopupHelper.ShareInfo(title, openedDocument!!.element!!.url!!, url), object : SharePopupHelper.ShareEvents {
            override fun onShareFailed() {

            }

            // A sign-in request from the share dialog goes to the VK sign-in in socialHelper.
            override fun requestSignIn(signInEvents: SocialHelper.SocialSignInEvents) {
                socialHelper.signInWithVk(signInEvents)
            }
        })
    }

    fun bindElement(element: ListElement, offline: Boolean) {
        // documentId is set before init, because init registers the UpdateQueue listener under
        // this id.
        this.documentId = element.id!!
        this.element = element
        this.offline = offline
        startProgressLoad()
        init()
    }

    /**
     * init passes true for the first load; swipe refresh and queue updates pass false.
     */
    fun updateView(lazyUpdate: Boolean) {
        view?.showNoDataOfflineIndicator(false)

        // Each call replaces updateJob, but once commentsCount is set the new coroutine finishes
        // at once without a request.
        updateJob = CoroutineScope(Main).async {
            if (commentsCount == null) {
                commentsCount = commentsUseCase.getCommentCount(element)
            }
        }

        job = CoroutineScope(Main).async {
            // The flag only reaches getDocument online; offline reads always go to cache or local
            // storage, whatever lazyUpdate is.
            openedDocument = if (!offline) {
                documentUseCase.getDocument(element, lazyUpdate)
            } else {
                documentUseCase.getDocumentFromCacheOrLocal(element)
            }
            if (openedDocument != null) {
                // True only for a Document whose type is VIDEO or GALLERY; a NewsItem always gets
                // the regular layout.
                mediaFlag = ((openedDocument!!.element!! is Document) && (((openedDocument!!.element as Document).documentType!! == DocumentType.VIDEO) || ((openedDocument!!.element as Document).documentType!! == DocumentType.GALLERY)))
                if (mediaFlag) {
                    this@DocumentPresenter.view?.showMultimediaDocument(openedDocument!!, boxEvents)
                } else {
                    this@DocumentPresenter.view?.showDocument(openedDocument!!, boxEvents)
                }
                stopLoadWidget()
            } else {
                // A null result hides the progress and shows the no-data indicator, which the next
                // updateView clears at its start.
                stopLoadWidget()
                this@DocumentPresenter.view?.showNoDataOfflineIndicator(true)
            }
            // Runs after either outcome, so the saved scroll position is applied even to the empty
            // state.
            this@DocumentPresenter.view?.restoreScrollPosition(documentId)
        }
    }

    private fun init() {
        view?.setRefreshListener { retryLoad() }
        updateView(true)
        // When an update arrives, the running document load is cancelled and replaced by a
        // non-lazy reload; updateJob is left running.
        UpdateQueue.addListener(documentId, {
            job?.cancel()
            startProgressLoad()
            updateView(false)
        })
    }

    private fun retryLoad() {
        // Shows the swipe indicator instead of the full progress widget, then reloads without the
        // lazy flag.
        startSwipeLoad()
        updateView(false)
    }

    private fun markRead() {
        if(!markedRead) {
            readUseCase.markAsRead(element)
            markedRead = true
        }
    }

    private fun openOriginalUrl() {
        var url = element.url!!
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://$url"
        }
        router.openUrl(url)
    }

    private fun openCommentsFragment() {
        CoroutineScope(Main).launch {
            startProgressLoad()
            // wait for the comments count and the document before opening comments
            updateJob?.await()
            job?.join()
            stopLoadWidget()
            // A missing count is passed as 0. Without a loaded document, an error is shown
            // instead.
            if (openedDocument?.element != null) router.openComments(openedDocument!!.element!!, commentsCount ?: 0)
            else view?.showCommentsError()
        }
    }
}
