/*
 * Turns a cached NewspaperEntity row into a fresh Newspaper model. It copies each field across and
 * parses the stored date string into the model's publishedAt.
 */
@file:JvmName("NewspaperEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities.newspaper

import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper

/**
 * Inside apply, bare names refer to the new Newspaper's properties, so every source value is
 * qualified with this@toNewspaper.
 */
fun NewspaperEntity.toNewspaper(): Newspaper = Newspaper().apply {
    newspaperId = this@toNewspaper.newspaperId
    alternativeTitle = this@toNewspaper.alternativeTitle
    isFavorite = this@toNewspaper.isFavorite()
    isSaved = this@toNewspaper.isSaved
    // The entity keeps the date as a nullable string, and DateTimeUtils.parseIsoDateTime converts
    // it for the model.
    publishedAt = DateTimeUtils.parseIsoDateTime(this@toNewspaper.publishedAt)
    title = this@toNewspaper.title
    url = this@toNewspaper.url
}
