/*
 * Contract through which the search presenter drives the fragment: full results, extra pages, a
 * progress indicator and the nothing-found message.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.search

import com.zenberel.vedomosti.model.cache.search.SearchResult
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.fragments.search.assets.SearchHolder

interface SearchInterface {
    interface SearchView: ViewContract {
        fun showSearchResult(searchResult: SearchResult, events: SearchHolder.SearchEvents)
        fun showProgress(visible: Boolean)
        /**
         * Adds a further page to the list shown by showSearchResult, which must come first.
         */
        fun appendSearchItems(searchResult: SearchResult)
        /**
         * The container of the nothing-found message (the text set by showNothingFound).
         */
        fun showNothingFoundContainer(visible: Boolean)
        fun showNothingFound(message: String)
    }
}
