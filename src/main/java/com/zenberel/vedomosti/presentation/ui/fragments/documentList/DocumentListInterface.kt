/*
 * Defines the contract the presenter uses to drive the document list screen. Besides the updatable
 * recycler behaviour, the view must render a loaded DocumentList with its click callbacks and open
 * a section, feed item or list item.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList

import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.lists.DocumentList
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerInterface
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder

interface DocumentListInterface {
    interface DocumentListView : UpdatableRecyclerInterface.UpdatableRecyclerView {
        fun openSection(position: Int)
        fun openFeedItem(uniquePair: UniquePair)
        fun showDocuments(documentList: DocumentList, viewEvents: ItemHolder.ViewEvents)
        fun openListItem(uniquePair: UniquePair)
    }
}
