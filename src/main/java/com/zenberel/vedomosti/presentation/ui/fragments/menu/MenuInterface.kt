/*
 * Sets out what the menu presenter can ask of its screen: drawing a menu, showing or hiding
 * progress, replacing the application entries and moving the highlighted row.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.menu

import com.zenberel.vedomosti.model.cache.menu.ApplicationMenuItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenu
import com.zenberel.vedomosti.presentation.ui.base.ViewContract

interface MenuInterface {

    interface MenuView : ViewContract {
        fun drawMenu(mobileMenu: MobileMenu)
        fun showProgress(isShow: Boolean)
        fun loadMenu(mobileMenu: MobileMenu)
        fun updateApplicationMenu(applicationMenuList: List<ApplicationMenuItem>)
        fun setSelectedPosition(position: Int)
    }
}
