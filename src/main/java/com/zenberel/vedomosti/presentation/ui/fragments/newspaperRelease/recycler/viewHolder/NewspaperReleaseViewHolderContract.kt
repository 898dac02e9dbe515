package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.viewHolder

import com.zenberel.vedomosti.model.cache.newspaper.Newspaper

/**
 * Lets event handlers update the row that raised them, while it still shows their newspaper.
 */
interface NewspaperReleaseViewHolderContract {
    fun showsNewspaper(newspaper: Newspaper): Boolean
    fun setProgress(progress: Int)
    fun setDisplayMode(mode: NewspaperReleaseViewHolder.CellDisplayMode)
}
