/*
 * Binding this row immediately asks the search events for the next page, so the row requests more
 * results whenever the list binds it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.search.recycler.viewHolders

import android.view.View
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.search.assets.SearchHolder

class LoadMoreViewHolder(itemView: View) : BaseViewHolder(itemView) {
    fun bindEvents(events: SearchHolder.SearchEvents) {
        events.onLoadMore()
    }
}
