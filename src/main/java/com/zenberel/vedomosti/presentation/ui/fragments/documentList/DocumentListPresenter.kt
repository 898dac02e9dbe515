/*
 * Loads a DocumentList for a UniquePair through the use case in a main-thread coroutine and pushes
 * it to the attached view, showing offline or no-data indicators as needed. A load starts when the
 * fragment becomes visible, on swipe refresh, and whenever UpdateQueue fires for the current
 * document id. Each load stores its Job so the fragment can cancel it. The inner ViewEvents turns
 * item taps into analytics events and router or view navigation, using the most recently loaded
 * list.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList

import com.zenberel.vedomosti.domain.AnalyticsUseCase
import com.zenberel.vedomosti.domain.DocumentListUseCase
import com.zenberel.vedomosti.domain.ImageUseCase
import com.zenberel.vedomosti.domain.ReadUseCase
import com.zenberel.vedomosti.domain.UpdateQueue
import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.lists.DocumentList
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.model.enums.Templates
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerPresenter
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Date
import java.util.LinkedList

class DocumentListPresenter(
        private val router: RouterInterface,
        private val documentListUseCase: DocumentListUseCase,
        private val readUseCase: ReadUseCase,
        private val imageUseCase: ImageUseCase,
        private val analyticsUseCase: AnalyticsUseCase
) : UpdatableRecyclerPresenter<DocumentListInterface.DocumentListView>() {

    /**
     * A single instance is passed with every showDocuments call.
     */
    private val viewEvents: ViewEvents = ViewEvents()

    /**
     * The last loaded list, read by the click handlers; it is null until a load finishes, or after
     * a load returns nothing.
     */
    private var documentList: DocumentList? = null
    /**
     * Taken from the latest onFragmentMadeVisible call and used as the UpdateQueue listener key
     * and the scroll-restore key.
     */
    private var documentId: Long = 0L


    /**
     * Removes the listener by the current documentId, so it matches the one added in the latest
     * onFragmentMadeVisible call.
     */
    fun unsubscribe() {
        UpdateQueue.removeListener(documentId)
    }

    fun navigateBack() {
        router.popBackStack()
    }

    /**
     * The first load passes isForceRefresh = true, while swipe and queue refreshes pass false. The
     * queue listener cancels any running job before starting a new one; the swipe listener does
     * not.
     */
    fun onFragmentMadeVisible(uniquePair: UniquePair) {
        documentId = uniquePair.id
        view?.setRefreshListener {
            startSwipeLoad()
            startUpdateView(uniquePair, isForceRefresh = false)
        }
        startProgressLoad()
        startUpdateView(uniquePair, isForceRefresh = true)
        UpdateQueue.addListener(documentId) {
            job?.cancel()
            startProgressLoad()
            startUpdateView(uniquePair, isForceRefresh = false)
        }
    }

    fun dispose() {
        documentListUseCase.clearCache()
    }

    private fun startUpdateView(pair: UniquePair, isForceRefresh: Boolean) {
        view?.showOfflineIndicator(false, null)
        // Overwrites job, so an earlier job keeps running unless it was cancelled before this
        // call.
        job = CoroutineScope(Dispatchers.Main).launch {
            // The use case receives the inverse of isForceRefresh, so the first load passes false
            // and refreshes pass true. Its callback shows the offline indicator stamped with the
            // current time.
            val documentList = documentListUseCase.getDocumentList(pair, !isForceRefresh) { _ ->
                view?.showOfflineIndicator(true, Date(System.currentTimeMillis()))
            }
            // Stored even when null, so after a failed load the click handlers see no list.
            this@DocumentListPresenter.documentList = documentList
            if (documentList != null) {
                view?.showNoDataOfflineIndicator(false)
                view?.showDocuments(documentList, viewEvents)
            } else {
                view?.showNoDataOfflineIndicator(true)
            }
            // Both outcomes stop the loading widget and restore the scroll position for
            // documentId.
            stopLoadWidget()
            view?.restoreScrollPosition(documentId)
        }
    }

    private inner class ViewEvents : ItemHolder.ViewEvents {
        override suspend fun isRead(element: ListElement) = readUseCase.checkIfRead(element)

        /**
         * The pager gets every news item of the current list and opens at the tapped item's id.
         */
        override fun onNewsClicked(newsItem: NewsItem) {
            analyticsUseCase.trackOpenDocument(newsItem)
            val documentsList = LinkedList<NewsItem>()
            documentsList.addAll(documentList!!.news!!)
            router.openNewsPager(documentsList.toTypedArray(), newsItem.id!!)
        }

        override fun onListItemClicked(documentListListItem: DocumentListListsItem) {
            // Stories open a story list; other items open as a feed item when the current list's
            // id is 0, and as a flat list otherwise.
            if (documentListListItem.template === Templates.STORY) {
                router.openStoryList(UniquePair(documentListListItem.id!!, documentListListItem.relativeUrl!!))
            } else {
                if (documentList!!.id == 0L) {
                    view?.openFeedItem(UniquePair(documentListListItem.id!!, documentListListItem.relativeUrl!!))
                } else {
                    view?.openListItem(UniquePair(documentListListItem.id!!, documentListListItem.relativeUrl!!))
                }
            }
        }

        /**
         * The pager covers the popular24 documents in their list order and starts at the tapped
         * document's id.
         */
        override fun onDocumentClicked(document: Document) {
            analyticsUseCase.trackOpenDocument(document)
            val urlList = LinkedList<String>()
            val idList = LinkedList<Long>()
            for (documentItem in documentList!!.popular24!!) {
                idList.add(documentItem.id!!)
                urlList.add(documentItem.url!!)
            }
            router.openDocumentPager(idList.toLongArray(), urlList.toTypedArray(), document.id!!, false)
        }

        override fun onAllNewsClicked() {
            // Delegates to the view's openSection with the fixed position 1.
            view?.openSection(1)
        }

        /**
         * Builds one pager sequence from the list's own top documents, followed by each nested
         * list's top documents in order, skipping null groups. For example, a top of 2 plus one
         * nested list with a top of 3 gives a pager of 5 ids.
         */
        override fun onDocumentMenuClicked(document: Document) {
            analyticsUseCase.trackOpenDocument(document)
            val urlList = LinkedList<String>()
            val idList = LinkedList<Long>()
            if (documentList!!.top != null) {
                for (documentItem in documentList!!.top!!) {
                    idList.add(documentItem.id!!)
                    urlList.add(documentItem.url!!)
                }
            }
            if (documentList!!.lists != null) {
                for (listsItem in documentList!!.lists!!) {
                    if (listsItem.top != null) {
                        for (documentItem in listsItem.top!!) {
                            idList.add(documentItem.id!!)
                            urlList.add(documentItem.url!!)
                        }
                    }
                }
            }
            router.openDocumentPager(idList.toLongArray(), urlList.toTypedArray(), document.id!!, false)
        }

        /**
         * documentId must not be null here; it is passed with the variant and the autoload flag to
         * the image use case.
         */
        override suspend fun onLoadImageRequest(imageVariant: Image.ImageVariant, autoload: Boolean, documentId: Long?)
                = imageUseCase.getImageBytes(imageVariant, documentId!!, autoload)
    }
}
