package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.viewHolder

/**
 * Lets event handlers update the row that raised them.
 */
interface NewspaperReleaseViewHolderContract {
    fun setProgress(progress: Int)
    fun setDisplayMode(mode: NewspaperReleaseViewHolder.CellDisplayMode)
}
