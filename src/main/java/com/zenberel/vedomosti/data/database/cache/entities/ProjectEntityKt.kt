@file:JvmName("ProjectEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.model.cache.menu.ProjectMenuItem

/**
 * Copies id, title and url as they are; nothing is converted.
 */
fun ProjectEntity.toProjectMenuItem(): ProjectMenuItem {
    return ProjectMenuItem().apply {
        setId(this@toProjectMenuItem.id)
        setTitle(this@toProjectMenuItem.title)
        setUrl(this@toProjectMenuItem.url)
    }
}
