@file:JvmName("MobileMenuEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem

/**
 * Copies every field one to one; nothing is converted or dropped.
 */
fun MobileMenuEntity.toMobileMenuItem(): MobileMenuItem {
    return MobileMenuItem().apply {
        setMenuItemId(this@toMobileMenuItem.menuId)
        setTitle(this@toMobileMenuItem.title)
        setRelativeUrl(this@toMobileMenuItem.relativeUrl)
    }
}
