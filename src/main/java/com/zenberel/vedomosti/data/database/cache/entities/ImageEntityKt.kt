@file:JvmName("ImageEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.model.cache.document.Image

/**
 * documentId and imageType are not copied, and null values pass through unchanged.
 */
fun ImageEntity.toImageVariant(): Image.ImageVariant {
    return Image.ImageVariant().apply {
        setUrl(this@toImageVariant.url)
        setWidth(this@toImageVariant.width)
        setHeigth(this@toImageVariant.height)
    }
}
