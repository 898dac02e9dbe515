/*
 * Pairs one search result item with the callbacks its cell uses to report clicks and load-more
 * requests.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.search.assets

import com.zenberel.vedomosti.model.cache.search.SearchResult

class SearchHolder(val searchItem: SearchResult.SearchItem, val events: SearchEvents) {
    interface SearchEvents {
        fun onLoadMore()
        fun onItemClick(objectId: Long)
    }
}
