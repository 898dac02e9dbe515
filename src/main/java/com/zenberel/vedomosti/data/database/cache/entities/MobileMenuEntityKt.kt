/*
 * Copies a mobile_menu row into a MobileMenuItem, field for field.
 */
@file:JvmName("MobileMenuEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem

/**
 * menuId becomes the item's menuItemId. title and relativeUrl pass through unchanged.
 */
fun MobileMenuEntity.toMobileMenuItem(): MobileMenuItem {
    return MobileMenuItem().apply {
        menuItemId = this@toMobileMenuItem.menuId
        title = this@toMobileMenuItem.title
        relativeUrl = this@toMobileMenuItem.relativeUrl
    }
}
