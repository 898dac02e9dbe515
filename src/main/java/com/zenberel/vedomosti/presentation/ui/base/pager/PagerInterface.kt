/*
 * Contract for views that can switch to a page index, optionally animated.
 */
package com.zenberel.vedomosti.presentation.ui.base.pager

import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface PagerInterface {
    interface PagerView : ViewContract {
        fun setPage(page: Int, smoothScroll: Boolean = false)
    }
}
