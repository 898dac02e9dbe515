/*
 * Declares what the pager presenter may ask of its view: which page to show and which of the two
 * tabs to style as active.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager

import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface NewspaperReleasePagerInterface {
    interface NewspaperReleasePagerView : ViewContract {
        fun setCurrentPage(page: Int)
        fun setAvailableTabActive(state: Boolean)
        fun setDownloadedTabActive(state: Boolean)
    }
}
