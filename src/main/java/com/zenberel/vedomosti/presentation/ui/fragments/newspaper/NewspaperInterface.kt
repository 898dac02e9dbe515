/*
 * Declares the newspaper screen's view contract, which extends the updatable recycler view with
 * showNewspaper. That call delivers both the issue and the handlers for events from its item
 * holders.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaper

import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerInterface
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder

interface NewspaperInterface {

    interface NewspaperView : UpdatableRecyclerInterface.UpdatableRecyclerView {

        fun showNewspaper(newspaper: Newspaper, viewEvents: ItemHolder.ViewEvents)
    }
}
