/*
 * Builds a new Author model from an AuthorEntity row, copying its four fields unchanged, nulls
 * included.
 */
@file:JvmName("AuthorEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities.person

import com.zenberel.vedomosti.model.cache.person.Author

fun AuthorEntity.toAuthor(): Author = Author().apply {
    authorId = this@toAuthor.authorId
    appointment = this@toAuthor.appointment
    firstName = this@toAuthor.firstName
    lastName = this@toAuthor.lastName
}
