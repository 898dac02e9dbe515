/*
 * A rubric menu entry whose identity is its id, title and relativeUrl; index takes no part in
 * equality.
 */
package com.zenberel.vedomosti.model.cache.menu

class MobileMenuItem : MenuItem() {

    var title: String? = null

    var relativeUrl: String? = null

    var menuItemId: Long? = null

    var index = -1

    // Equality is decided by id, title and url
    override fun equals(other: Any?): Boolean {
        return other is MobileMenuItem && menuItemId == other.menuItemId && title == other.title && relativeUrl == other.relativeUrl
    }

    override fun hashCode(): Int {
        // Combines the three fields that equals uses, with null counted as 0, so equal items get
        // equal hashes.
        var result = menuItemId?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (relativeUrl?.hashCode() ?: 0)
        return result
    }

    fun isCorrupted(): Boolean {
        // index is not checked; it keeps its default of -1 until something sets it.
        return title == null || relativeUrl == null || menuItemId == null
    }
}
