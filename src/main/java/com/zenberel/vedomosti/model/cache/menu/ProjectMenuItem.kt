/*
 * A project menu entry with title, url and id; equality and hashing both use all three fields,
 * including null values.
 */
package com.zenberel.vedomosti.model.cache.menu

class ProjectMenuItem : MenuItem() {

    var title: String? = null

    var url: String? = null

    var id: Long? = null


    // Equality is decided by id, title and url
    override fun equals(other: Any?): Boolean {
        return other is ProjectMenuItem && id == other.id && title == other.title && url == other.url
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    /**
     * A missing title, url or id marks the entry corrupted.
     */
    fun isCorrupted(): Boolean = title == null || url == null || id == null
}
