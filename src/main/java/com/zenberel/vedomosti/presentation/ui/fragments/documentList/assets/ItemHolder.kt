package com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets

import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.presentation.ui.base.callbacks.DynamicEvents

/**
 * One row of a document list: the data item, how to draw it, and where its clicks go. The
 * properties are set only in the constructor. The item is untyped: consumers cast it according to
 * itemViewType.
 */
open class ItemHolder
{

    enum class AdditionalViewType
    {
        HEADER, RUBRIC_HEADER, UNKNOWN
    }

    interface ViewEvents : DynamicEvents
    {
        fun onListItemClicked(item: DocumentListListsItem)
        // Suspending, so it must be called from a coroutine.
        suspend fun isRead(element: ListElement): Boolean
        fun onNewsClicked(news: NewsItem)
        fun onDocumentClicked(document: Document)
        fun onDocumentMenuClicked(document: Document)
        fun onAllNewsClicked()
    }


    val item: Any?
    val itemViewType: ViewType
    val additionalViewType: AdditionalViewType?
    val viewEvents: ViewEvents


    // Shorthand for rows without an additional view type; that value stays null.
    constructor(item: Any?, itemViewType: ViewType, viewEvents: ViewEvents) : this(
            item, itemViewType, null, viewEvents
    )

    constructor(
            item: Any?, itemViewType: ViewType, additionalViewType: AdditionalViewType?, viewEvents: ViewEvents
    )
    {
        this.item = item
        this.itemViewType = itemViewType
        this.additionalViewType = additionalViewType
        this.viewEvents = viewEvents
    }
}
