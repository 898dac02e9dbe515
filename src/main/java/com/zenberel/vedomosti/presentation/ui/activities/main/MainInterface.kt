/*
 * Declares what the main screen view, implemented by MainActivity, must offer: moving the document
 * pager to a page with a success result, and showing the drawer's application and mobile menus.
 */
package com.zenberel.vedomosti.presentation.ui.activities.main

import com.zenberel.vedomosti.model.cache.menu.ApplicationMenuItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenu
import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface MainInterface {

    interface MainView : ViewContract {

        fun navigateToPage(page: Int): Boolean

        fun showApplicationMenu(applicationMenuList: List<ApplicationMenuItem>)

        fun showMobileMenu(mobileMenu: MobileMenu)
    }
}
