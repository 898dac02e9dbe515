package com.zenberel.vedomosti.model.cache.person

import com.zenberel.vedomosti.model.cache.document.Image
import java.io.Serializable

/**
 * The author of a document: name, appointment and portrait.
 */
class Author : Serializable {

    var authorId: Long? = null

    var firstName: String? = null

    var lastName: String? = null

    var appointment: String? = null

    var portrait: Image? = null

    /**
     * An author without an id cannot be stored.
     */
    val isCorrupted: Boolean
        get() = authorId == null
}
