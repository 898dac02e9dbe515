/*
 * Adds two calls to the shared updatable recycler view: a full display that also hands over the
 * adapter's event handler, and an update with the grown list.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsList

import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerInterface
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.recycler.adapter.NewsListAdapter

interface NewsListInterface {
    interface NewsListView : UpdatableRecyclerInterface.UpdatableRecyclerView {
        fun displayNews(newsItems: List<NewsItem>, events: NewsListAdapter.NewsListEvents)
        fun appendNews(newsItems: List<NewsItem>)
    }
}
