/*
 * Holds one gallery entry: a nullable image with its description and author text, marked
 * Serializable.
 */
package com.zenberel.vedomosti.model.cache.openedDocument.boxes.boxItems

import com.zenberel.vedomosti.model.cache.document.Image

import java.io.Serializable

class GalleryItem : Serializable {

    var image: Image? = null
    var description: String? = null
    var author: String? = null
}
