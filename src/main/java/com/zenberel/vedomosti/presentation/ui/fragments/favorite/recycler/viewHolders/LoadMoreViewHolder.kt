/*
 * Pagination row: each bind, such as when it scrolls into view or after setItems refreshes the
 * list, asks the events for the next page.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.viewHolders

import android.view.View

import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.adapters.FavoriteListAdapter

/** Элемент списка - индикатор загрузки для пагинации */
class LoadMoreViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun bind(itemHolder: FavoriteListAdapter.ItemHolder) {
        itemHolder.favoriteEvents.loadMore()
    }
}
