/*
 * A fixed application menu entry whose type supplies default icon and title resources, alongside
 * an optional custom title and icon bytes.
 */
package com.zenberel.vedomosti.model.cache.menu

import ru.vedomosti.android.R

data class ApplicationMenuItem(
        val menuType: ApplicationMenuItem.MenuType,
        val customTitle: String?,
        val customIcon: ByteArray?
) : MenuItem() {

    /**
     * Each constant pairs a drawable resource id with a string resource id, in constructor order:
     * icon first, then title.
     */
    enum class MenuType(val defaultIconId: Int, val defaultTitleId: Int) {
        PROFILE(R.drawable.menu_item_profile, R.string.menu_login),
        SUBSCRIBE(R.drawable.menu_item_subscribe, R.string.menu_subscribe),
        FAVORITE(R.drawable.menu_item_favorites, R.string.menu_favorites),
        NEWSPAPER(R.drawable.menu_item_newspaper, R.string.menu_newspaper),
        SETTINGS(R.drawable.menu_item_settings, R.string.menu_settings)
    }
}
