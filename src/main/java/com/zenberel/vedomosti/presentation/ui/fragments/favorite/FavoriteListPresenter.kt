/*
 * Presenter for the favorites list, which loads pages from favoriteUseCase and shows them in the
 * attached view. onStart logs analytics, wires pull-to-refresh and the adapter's event handler,
 * then loads the first page. Loaded elements are held in favoriteElements: a full reload replaces
 * them, loading the next page appends to them, and opening an item reads them. Each load runs in a
 * new main-dispatcher coroutine and reports to the view only if one is attached.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.favorite

import com.zenberel.vedomosti.domain.AnalyticsUseCase
import com.zenberel.vedomosti.domain.FavoriteUseCase
import com.zenberel.vedomosti.domain.ImageUseCase
import com.zenberel.vedomosti.domain.SettingsUseCase
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerPresenter
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.assets.FavoriteEvents
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoriteListPresenter(
    private val router: RouterInterface,
    private val favoriteUseCase: FavoriteUseCase,
    private val imageUseCase: ImageUseCase,
    private val settingsUseCase: SettingsUseCase,
    private val analyticsUseCase: AnalyticsUseCase
) : UpdatableRecyclerPresenter<FavoriteListInterface.FavoriteListView>() {

    /**
     * Loaded favorites in display order; the same list is passed to showFavorites and used to
     * build the document pager.
     */
    private var favoriteElements: LinkedList<ListElement> = LinkedList()

    private fun attachEventListener() {
        // Installs the adapter together with the callbacks it raises for clicks, image loading,
        // removal and paging.
        view?.setupAdapter(object : FavoriteEvents {

            override fun onListItemClicked(documentListListItem: DocumentListListsItem) {
                TODO("not implemented")
            }

            override fun onDocumentMenuClicked(document: Document) {
            }

            override suspend fun isRead(element: ListElement): Boolean {
                TODO("not implemented")
            }

            override fun onAllNewsClicked() {
                TODO("not implemented")
            }

            // Image bytes are fetched through imageUseCase, keyed by the item's document id.
            override suspend fun onLoadImageRequest(
                imageVariant: Image.ImageVariant,
                autoload: Boolean,
                documentId: Long?
            ): ByteArray? =
                imageUseCase.getImageBytes(
                    imageVariant,
                    documentId!!,
                    autoload
                )

            override fun onNewsClicked(newsItem: NewsItem) {
                openFavoriteElement(newsItem)
            }

            override fun onDocumentClicked(document: Document) {
                openFavoriteElement(document)
            }

            override fun removeFavorite(listElement: ListElement) {
                // A successful removal reloads the list from the first page, so favoriteElements
                // is replaced rather than edited in place; other outcomes leave the shown list as
                // it is.
                CoroutineScope(Dispatchers.Main).launch { //todo replace const dispatchers to parameter
                    favoriteUseCase.removeFromFavorite(
                        listElement = listElement,
                        events = object : FavoriteUseCase.FavoriteListEvents {
                            override fun onSuccess() {
                                updateFavoriteList()
                            }

                            override fun onNoConnection() {
                            }

                            override fun onError() {
                            }

                            override fun onNotLoggedIn() {
                            }

                        }
                    )
                }
            }

            // Requested by the adapter when more items are needed and the last response reported
            // hasMore.
            override fun loadMore() {
                drawNextPage()
            }
        })

    }

    private fun drawNextPage() {
        CoroutineScope(Dispatchers.Main).launch { //todo replace const dispatchers to parameter
            val response = favoriteUseCase.getNextFavoriteListPage()
            // Appends to the list already held, so with 20 items loaded and a 20-item page the
            // view receives all 40.
            favoriteElements.addAll(response.items)
            view?.showFavorites(
                documentList = favoriteElements,
                hasMore = response.hasMore
            )
        }
    }

    /**
     * Passes the query, which may be null, to the router's search screen.
     */
    fun search(string: String?) {
        router.openSearch(string)
    }

    fun onStart() {
        analyticsUseCase.trackFavorites()
        // Pull-to-refresh shows the swipe indicator, then reloads from the first page, discarding
        // any appended pages.
        view?.setRefreshListener {
            startSwipeLoad()
            updateFavoriteList()
        }
        attachEventListener()
        // The progress indicator stays up until stopLoadWidget runs at the end of
        // updateFavoriteList.
        startProgressLoad()
        updateFavoriteList()
    }

    private fun openFavoriteElement(element: ListElement) {
        CoroutineScope(Dispatchers.Main).launch { //todo replace const dispatchers to parameter
            val documentIdsList = LinkedList<Long>()
            val documentUrlsList = LinkedList<String>()

            // The pager receives every loaded favorite in list order, with the clicked element's
            // id choosing the starting document.
            favoriteElements.forEach { document ->
                documentIdsList.add(document.id!!)
                documentUrlsList.add(document.url!!)
            }

            router.openDocumentPager(
                documentIdsList.toLongArray(),
                documentUrlsList.toTypedArray(),
                element.id!!,
                false
            )
        }
    }

    private fun updateFavoriteList() {
        // Clears any earlier empty-state indicator before the request so it only reflects this
        // response.
        view?.showNoDataOfflineIndicator(false)
        CoroutineScope(Dispatchers.Main).launch { //todo replace const dispatchers to parameter
            val response = favoriteUseCase.getFavoriteList()
            // An empty response keeps the previous favoriteElements and shows the indicator
            // instead of the list.
            if (response.items.isNotEmpty()) {
                favoriteElements = response.items
                view?.showFavorites(
                    documentList = favoriteElements,
                    hasMore = response.hasMore
                )
            } else {
                view?.showNoDataOfflineIndicator(true)
            }
            // Runs in both branches, ending either the progress or the swipe indicator.
            stopLoadWidget()
        }
    }

}
