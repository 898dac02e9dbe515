/*
 * Declares the calls a presenter makes on a release list screen: one hands over the releases
 * together with a shared display mode and event handler, the other moves the enclosing pager to a
 * page.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease

import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.viewHolder.NewspaperReleaseViewHolder

interface NewspaperReleaseInterface {
    interface NewspaperReleaseView : ViewContract {
        fun showReleases(releaseList: List<Newspaper>, cellDisplayMode: NewspaperReleaseViewHolder.CellDisplayMode, newspaperViewEvents: NewspaperReleaseViewHolder.NewspaperViewEvents)
        fun selectPagerPage(page: Int)
    }
}
