/*
 * Rebuilds a Rubric with a nested Subrubric from one flat rubric row.
 */
@file:JvmName("RubricEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.model.cache.document.Rubric

/**
 * A Subrubric object is always created, even when subrubricTitle and subrubricSlug are both null.
 */
fun RubricEntity.toRubric(): Rubric {
    return Rubric().apply {
        slug = this@toRubric.slug
        title = this@toRubric.title
        subrubric = Rubric.Subrubric().apply {
            title = this@toRubric.subrubricTitle
            slug = this@toRubric.subrubricSlug
        }
    }
}
