package com.zenberel.vedomosti.presentation.ui.fragments.search

import com.zenberel.vedomosti.domain.SearchUseCase
import com.zenberel.vedomosti.model.cache.search.SearchResult
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.fragments.search.assets.SearchHolder
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Searches for the query typed in SearchFragment. The first page replaces the shown results, the
 * load-more cell appends the next one, and a click opens the loaded results in the document pager.
 */
class SearchPresenter(
    private val searchUseCase: SearchUseCase,
    private val router: RouterInterface
) : BasePresenter<SearchInterface.SearchView>() {

    private var query: String? = null
    private var searchResult: SearchResult? = null

    private val searchEvents = object : SearchHolder.SearchEvents {
        override fun onLoadMore() {
            loadNextPage()
        }

        override fun onItemClick(objectId: Long) {
            // The pager pages through every loaded result and opens at the clicked one.
            val items = searchResult?.searchResult ?: return
            router.openDocumentPager(
                items.map { it.id!! }.toLongArray(),
                items.map { it.url!! }.toTypedArray(),
                objectId,
                false
            )
        }
    }

    /**
     * The same query again (the fragment sends it on every resume) shows the results already
     * loaded, since the view may be new. Another query drops them and searches from the first
     * page; an empty one only clears the screen.
     */
    fun setQuery(query: String?) {
        if (query == this.query) {
            searchResult?.let { showResult(it) }
            return
        }
        this.query = query
        searchResult = null
        cancelJob()
        view?.showNothingFoundContainer(false)
        if (query.isNullOrEmpty()) {
            view?.showProgress(false)
            view?.showSearchResult(SearchResult(), searchEvents)
            return
        }
        view?.showProgress(true)
        job = CoroutineScope(Dispatchers.Main).async {
            // A null result (no session token) is shown as nothing found.
            val result = searchUseCase.searchNext(query) ?: SearchResult()
            searchResult = result
            view?.showProgress(false)
            showResult(result)
        }
    }

    fun clearQuery() {
        setQuery(null)
    }

    private fun showResult(result: SearchResult) {
        view?.showSearchResult(result, searchEvents)
        val nothingFound = result.searchResult.isNullOrEmpty()
        if (nothingFound) {
            view?.showNothingFound(query!!)
        }
        view?.showNothingFoundContainer(nothingFound)
    }

    private fun loadNextPage() {
        val query = query ?: return
        // The load-more cell asks again each time it is bound; a page already loading is not
        // asked for twice.
        if (job?.isActive == true) return
        job = CoroutineScope(Dispatchers.Main).async {
            val page = searchUseCase.searchNext(query)
            if (page != null && !page.searchResult.isNullOrEmpty()) {
                view?.appendSearchItems(page)
            }
        }
    }
}
