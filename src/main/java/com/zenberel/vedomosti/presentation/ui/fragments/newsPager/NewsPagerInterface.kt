/*
 * Declares the one page-control call the news pager presenter needs from its view, on top of
 * ViewContract.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsPager

import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface NewsPagerInterface {

    interface NewsPagerView : ViewContract {

        fun setCurrentPage(position: Int)
    }
}
