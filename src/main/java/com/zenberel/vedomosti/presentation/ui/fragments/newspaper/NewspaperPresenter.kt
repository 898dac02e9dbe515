/*
 * Drives a newspaper screen by loading either the latest newspaper or one chosen by id through the
 * newspaper use case, handing it to the view with a callback object, and opening a document pager
 * from it. A view-created method starts the first load, registers an update-queue listener and a
 * swipe-refresh listener that both reload, and starts a progress indicator. unsubscribeUpdates
 * later removes that queue listener. Each load ends in one of three callbacks: content, no
 * newspaper (offline indicator) or no access (paywall plus analytics). The newspaper loaded last
 * is kept in a field that the document menu reads.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaper

import com.zenberel.utils.DorraRaService
import com.zenberel.vedomosti.domain.AnalyticsUseCase
import com.zenberel.vedomosti.domain.ImageUseCase
import com.zenberel.vedomosti.domain.NewspaperUseCase
import com.zenberel.vedomosti.domain.ReadUseCase
import com.zenberel.vedomosti.domain.UpdateQueue
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerPresenter
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface

import java.util.LinkedList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The loading and refresh indicators and the job field come from UpdatableRecyclerPresenter.
 */
class NewspaperPresenter(private val router: RouterInterface,
                         private val newspaperUseCase: NewspaperUseCase,
                         private val imageUseCase: ImageUseCase,
                         private val readUseCase: ReadUseCase,
                         private val analyticsUseCase: AnalyticsUseCase,
                         private val dorraRaService: DorraRaService) : UpdatableRecyclerPresenter<NewspaperInterface.NewspaperView>() {
    /**
     * Assigned only in the load success callbacks, so reading it before a successful load throws.
     */
    private lateinit var newspaperContent: Newspaper
    /**
     * Set only by onNewspaperViewCreated; while it is null, unsubscribeUpdates falls back to the
     * latest-newspaper key.
     */
    private var lastNewspaperId: Long? = null

    // Opens the pager over every document of every page of the newspaper
    private fun openDocumentViewer(newspaper: Newspaper, document: Document) {
        // ids and urls are filled in step, so one index describes one document. Pages with 3 and 2
        // documents give five entries each, in page order.
        val ids = LinkedList<Long>()
        val urls = LinkedList<String>()
        for (page in newspaper.pages!!) {
            for (pageDocument in page.documents!!) {
                ids.add(pageDocument.id!!)
                urls.add(pageDocument.url!!)
            }
        }
        // The tapped document's id tells the pager where to start, and the saved flag comes from
        // the newspaper loaded last.
        router.openDocumentPager(ids.toLongArray(), urls.toTypedArray(), document.id!!, newspaperContent.isSaved!!)
    }

    private fun showNewspaper(newspaper: Newspaper) {
        // The event is sent with the newspaper url before the view is updated; a null url throws
        // here.
        dorraRaService.sendEvent(newspaper.url!!)
        view?.showNewspaper(newspaper, object : ItemHolder.ViewEvents {

            override fun onListItemClicked(documentListListItem: DocumentListListsItem) {

            }

            override fun onDocumentClicked(document: Document) {

            }

            override suspend fun isRead(element: ListElement): Boolean {
                return readUseCase.checkIfRead(element)
            }

            override fun onAllNewsClicked() {

            }

            override suspend fun onLoadImageRequest(imageVariant: Image.ImageVariant, autoload: Boolean, documentId: Long?): ByteArray? {
                return imageUseCase.getImageBytes(imageVariant, documentId!!, autoload)
            }

            override fun onNewsClicked(newsItem: NewsItem) {

            }

            override fun onDocumentMenuClicked(document: Document) {
                // The fragment keeps the first callbacks it gets, so the newspaper shown last is read.
                openDocumentViewer(newspaperContent, document)
            }
        })
        // The loading indicator stops only after the view has been given the content.
        stopLoadWidget()
    }

    /**
     * loadFull is true only for the first load from onLastNewspaperViewCreated, while update-queue
     * and swipe reloads pass false.
     */
    private fun loadLastNewspaper(loadFull: Boolean) {
        // Both indicators are hidden first, so a reload that succeeds clears an earlier offline or
        // paywall state.
        view?.showNoDataOfflineIndicator(false)
        view?.showPaywall(false)
        // Each load replaces the job field, so it refers to the most recent load.
        job = CoroutineScope(Dispatchers.Main).launch {
            newspaperUseCase.getLastNewspaper(object : NewspaperUseCase.GetNewspaperEvents {
                override fun onNoNewspaper() {
                    stopLoadWidget()
                    view?.showNoDataOfflineIndicator(true)
                }

                override fun onSuccess(newspaper: Newspaper) {
                    newspaperContent = newspaper
                    showNewspaper(newspaper)
                    // A newspaper without an id restores its scroll position under key 0.
                    view?.restoreScrollPosition(newspaper.id ?: 0L)
                }

                override fun onNoAccess() {
                    stopLoadWidget()
                    view?.showPaywall(true)
                    analyticsUseCase.trackPaywall()
                }
            }, loadFull)
        }
    }

    /**
     * Same flow as loadLastNewspaper, but for one newspaper id and without a loadFull flag.
     */
    private fun loadNewspaper(id: Long) {
        view?.showNoDataOfflineIndicator(false)
        view?.showPaywall(false)
        job = CoroutineScope(Dispatchers.Main).launch {
            newspaperUseCase.getNewspaper(id, object : NewspaperUseCase.GetNewspaperEvents {
                override fun onNoNewspaper() {
                    stopLoadWidget()
                    view?.showNoDataOfflineIndicator(true)
                }

                override fun onSuccess(newspaper: Newspaper) {
                    newspaperContent = newspaper
                    showNewspaper(newspaper)
                    view?.restoreScrollPosition(newspaper.id ?: 0L)
                }

                override fun onNoAccess() {
                    stopLoadWidget()
                    view?.showPaywall(true)
                    analyticsUseCase.trackPaywall()
                }
            })
        }
    }

    fun onLastNewspaperViewCreated() {
        loadLastNewspaper(true)
        // Updates posted under this key show the progress indicator and reload without the full
        // flag.
        UpdateQueue.addListener(NEWSPAPER_LAST) {
            startProgressLoad()
            loadLastNewspaper(false)
        }
        view?.setRefreshListener {
            startSwipeLoad()
            loadLastNewspaper(false)
        }
        // Launching on Dispatchers.Main from the main thread queues the coroutine body, so the
        // indicator is on before a callback can stop it.
        startProgressLoad()
    }

    fun onNewspaperViewCreated(id: Long) {
        analyticsUseCase.trackNewspaperListing()
        loadNewspaper(id)
        // Kept so that unsubscribeUpdates removes the listener under this id instead of the
        // latest-newspaper key.
        lastNewspaperId = id
        UpdateQueue.addListener(id) {
            startProgressLoad()
            loadNewspaper(id)
        }
        view?.setRefreshListener {
            startSwipeLoad()
            loadNewspaper(id)
        }
        startProgressLoad()
    }

    fun openReleases() {
        router.openNewspaperReleasePager()
    }

    fun unsubscribeUpdates() {
        // After onNewspaperViewCreated(42) this removes key 42, and after only
        // onLastNewspaperViewCreated it removes NEWSPAPER_LAST.
        UpdateQueue.removeListener(lastNewspaperId ?: NEWSPAPER_LAST)
    }

    fun openSubscriptions() {
        router.openSubscriptions()
    }

    fun openSignIn() {
        router.openSignIn()
    }

    private companion object {
        // Update queue key for the latest newspaper
        private const val NEWSPAPER_LAST = "NEWSPAPER_LAST"
    }

}
