/*
 * Turns an image row into an Image.ImageVariant that holds its URL and size.
 */
@file:JvmName("ImageEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.model.cache.document.Image

/**
 * imageType, documentId and parentType are not copied, so the caller must track which variant this
 * is.
 */
fun ImageEntity.toImageVariant(): Image.ImageVariant {
    return Image.ImageVariant().apply {
        url = this@toImageVariant.url
        width = this@toImageVariant.width
        heigth = this@toImageVariant.height
    }
}
