/*
 * Gives the app's screen width, read again on each access, and a fixed default size of 8.
 */
package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

import com.zenberel.vedomosti.VDApplication

object SizesHelper {
    private const val DEFAULT_SIZE = 8

    val screenWidth: Int get() = VDApplication.getScreenWidth()

    val defaultSize: Int get() = DEFAULT_SIZE
}
