/*
 * Copies a project_item row into a ProjectMenuItem.
 */
@file:JvmName("ProjectEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.model.cache.menu.ProjectMenuItem

/**
 * id, title and url carry over unchanged, so the entity and the menu item hold the same values.
 */
fun ProjectEntity.toProjectMenuItem(): ProjectMenuItem {
    return ProjectMenuItem().apply {
        id = this@toProjectMenuItem.id
        title = this@toProjectMenuItem.title
        url = this@toProjectMenuItem.url
    }
}
