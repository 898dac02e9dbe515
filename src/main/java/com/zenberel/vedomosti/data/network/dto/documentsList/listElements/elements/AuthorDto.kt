/*
 * Holds one author object that Jackson reads from JSON, and turns it into a cache-model Author.
 * toAuthor copies each field across and converts the nested image through ImageDto.toImage.
 */
package com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.model.cache.person.Author

class AuthorDto {

    @JsonProperty("id")
    val id: Long? = null

    @JsonProperty("appointment")
    private val appointment: String? = null

    @JsonProperty("first_name")
    private val firstName: String? = null

    @JsonProperty("last_name")
    private val lastName: String? = null

    class Portrait {
    }

    @JsonProperty("portrait")
    private val portrait: ImageDto? = null

    fun toAuthor(): Author {
        val author = Author()
        author.authorId = id
        author.appointment = appointment
        author.firstName = firstName
        author.lastName = lastName
        // A missing portrait leaves the author's portrait null, not an empty Image.
        author.portrait = portrait?.toImage()
        return author
    }
}
