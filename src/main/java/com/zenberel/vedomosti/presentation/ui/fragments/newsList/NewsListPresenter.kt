/*
 * Loads news pages through a use case into one list that is pushed to the view. initialize shows
 * the cached first page or fetches one, and pull-to-refresh reloads from scratch. The adapter's
 * onLoadMore asks for the next page, and its events also check read state and open the pager.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsList

import com.zenberel.vedomosti.domain.FastNewsUseCase
import com.zenberel.vedomosti.domain.ReadUseCase
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerPresenter
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface

import java.util.LinkedList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsListPresenter(
    private val fastNewsUseCase: FastNewsUseCase,
    private val router: RouterInterface,
    private val readUseCase: ReadUseCase
) : UpdatableRecyclerPresenter<NewsListInterface.NewsListView>() {
    var newsItems: MutableList<NewsItem> = LinkedList()
        private set

    private var events: NewsListEvents = NewsListEvents()

    private fun loadFirstPage(fromCache: Boolean) {
        // A refresh replaces the list with an empty one, so items loaded so far are dropped before
        // the fetch.
        newsItems = if (fromCache) {
            fastNewsUseCase.getNewsCache().toMutableList()
        } else {
            LinkedList()
        }

        if (newsItems.isNotEmpty())
        {
            view?.displayNews(newsItems, events)
            stopLoadWidget()
            view?.restoreScrollPosition(RECYCLER_VIEW_ID)
        }
        else {
            job = CoroutineScope(Dispatchers.Main).launch {
                // Passes !fromCache, so a refresh sends true and a first load with an empty cache
                // sends false.
                val news = fastNewsUseCase.getNextNewsPage(!fromCache)
                newsItems.addAll(news)
                view?.displayNews(newsItems, events)
                stopLoadWidget()
            }
        }
    }

    private fun loadNextPage() {
        // Returns while a load is still running, so repeated onLoadMore calls don't start
        // overlapping loads.
        if (job?.isActive == true) return
        job = CoroutineScope(Dispatchers.Main).launch {
            val news = fastNewsUseCase.getNextNewsPage(false)
            newsItems.addAll(news)
            // Sends the whole accumulated list, not only the new page.
            view?.appendNews(newsItems)
        }
    }

    override fun initialize() {
        startProgressLoad()

        view?.setRefreshListener {
            startSwipeLoad()
            loadFirstPage(fromCache = false)
        }

        // When the fragment's view is recreated, the presenter still holds its items and shows
        // them again without loading.
        if (newsItems.isEmpty()) {
            loadFirstPage(fromCache = true)
        } else {
            view?.displayNews(newsItems, events)
            stopLoadWidget()
            view?.restoreScrollPosition(RECYCLER_VIEW_ID)
        }

    }

    override fun onLowMemory() {
        fastNewsUseCase.reset()
    }

    private companion object {
        const val RECYCLER_VIEW_ID = 2L
    }

    private inner class NewsListEvents : com.zenberel.vedomosti.presentation.ui.fragments.newsList.recycler.adapter.NewsListAdapter.NewsListEvents {
        override fun onLoadMore() {
            loadNextPage()
        }

        override suspend fun isRead(newsItem: NewsItem): Boolean {
            return readUseCase.checkIfRead(newsItem)
        }

        override fun onItemClick(newsItem: NewsItem) {
            // Hands the pager a copy of the whole list and the clicked item's id; a null id
            // throws.
            router.openNewsPager(newsItems.toTypedArray(), newsItem.id!!)
        }
    }
}
