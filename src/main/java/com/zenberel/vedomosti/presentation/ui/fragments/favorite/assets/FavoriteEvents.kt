/*
 * Callbacks that favorites rows send: remove an entry and request the next page, on top of the
 * shared item view events.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.favorite.assets

import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder

interface FavoriteEvents : ItemHolder.ViewEvents {

    fun removeFavorite(listElement: ListElement)

    fun loadMore()
}
