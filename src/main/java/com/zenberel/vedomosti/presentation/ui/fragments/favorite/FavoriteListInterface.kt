/*
 * Declares the calls the favourites presenter makes on its list view, on top of the updatable
 * recycler contract.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.favorite

import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerInterface.UpdatableRecyclerView
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.assets.FavoriteEvents

interface FavoriteListInterface {

    interface FavoriteListView : UpdatableRecyclerView {

        /**
         * Installs the adapter that later receives the list. In the shown fragment, showFavorites
         * has no effect before this runs.
         */
        fun setupAdapter(favoriteEvents: FavoriteEvents)

        /**
         * hasMore is passed to the adapter unchanged with the items.
         */
        fun showFavorites(documentList: List<ListElement>, hasMore: Boolean)
    }
}
