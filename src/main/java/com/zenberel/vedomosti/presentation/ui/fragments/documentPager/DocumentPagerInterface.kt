/*
 * Contract the pager presenter uses to toggle the subscription item and to move the pager to a
 * page.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentPager

import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface DocumentPagerInterface {

    interface DocumentPagerView : ViewContract {

        fun setSubscriptionVisible(visible: Boolean)

        fun setCurrentPage(page: Int)
    }
}
