/*
 * Holds three typed menu sections; concatMenu joins them into one list in that order, and callers
 * then read its size and items by flat index.
 */
package com.zenberel.vedomosti.model.cache.menu

import java.io.Serializable

class MobileMenu : Serializable {
    var applicationMenu: List<ApplicationMenuItem>? = null
    var rubrics: List<MobileMenuItem>? = null
    var projects: List<ProjectMenuItem>? = null
    private var menuItems: List<MenuItem>? = null

    fun isCorrupted(): Boolean {
        return !(applicationMenu != null
                && rubrics != null
                && projects != null)
    }

    /**
     * All three sections must be non-null, so check isCorrupted first; fullMenuSize and
     * getMenuFromAllBy throw until this has run.
     */
    fun concatMenu() {
        menuItems = applicationMenu!! + rubrics!! + projects!!
    }

    val fullMenuSize: Int
        get() = menuItems!!.size

    /**
     * Application items come first: with 5 of them, index 5 is the first rubric.
     */
    fun getMenuFromAllBy(index: Int): MenuItem? {
        return menuItems!![index]
    }

}
