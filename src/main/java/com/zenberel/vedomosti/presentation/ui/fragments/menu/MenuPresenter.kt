/*
 * Stores the latest menu, asks the attached view to draw it, then hides progress; with no view
 * attached, both calls are skipped.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.menu

import com.zenberel.vedomosti.model.cache.menu.MobileMenu
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter

class MenuPresenter : BasePresenter<MenuInterface.MenuView>() {

    private var menu: MobileMenu? = null

    fun presentMenu(mobileMenu: MobileMenu) {
        menu = mobileMenu
        view?.drawMenu(mobileMenu)
        view?.showProgress(false)
    }
}
