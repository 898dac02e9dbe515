/*
 * Contract between DocumentListPagerPresenter and its fragment. The presenter asks the view to
 * build the news list, a document list or a flat list for a rubric, identified by a UniquePair of
 * menu id and relative URL, and to show a page by index.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentListPager

import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.DocumentListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.FlatListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.NewsListFragment

interface DocumentListPagerInterface {
    interface DocumentListPagerView : ViewContract {
        fun createNewsList(): NewsListFragment
        fun createDocumentList(uniquePair: UniquePair): DocumentListFragment
        fun createFlatList(uniquePair: UniquePair): FlatListFragment
        fun showPage(page: Int)
    }
}
