/*
 * Turns a portrait row into an Image.ImageVariant.
 */
@file:JvmName("PortraitEntityKt")

package com.zenberel.vedomosti.data.database.cache.entities

import com.zenberel.vedomosti.model.cache.document.Image

/**
 * Only url, width and height are copied. id and imageType stay behind, as in
 * ImageEntity.toImageVariant.
 */
fun PortraitEntity.toImageVariant(): Image.ImageVariant {
    return Image.ImageVariant().apply {
        url = this@toImageVariant.url
        width = this@toImageVariant.width
        heigth = this@toImageVariant.height
    }
}
