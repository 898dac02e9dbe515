package com.zenberel.vedomosti.data.database.cache.entities

/**
 * All three fields are non-null and map directly onto MobileMenuItem.
 */
data class MobileMenuEntity(val menuId: Long,
                            val title: String,
                            val relativeUrl: String) {

    companion object
}
