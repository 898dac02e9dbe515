/*
 * Assembles a domain Image from cached image and portrait rows, keying each row's variant by its
 * image type.
 */
package com.zenberel.vedomosti.data.database

import com.zenberel.vedomosti.data.database.cache.entities.ImageEntity
import com.zenberel.vedomosti.data.database.cache.entities.PortraitEntity
import com.zenberel.vedomosti.data.database.cache.entities.toImageVariant
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.enums.ImageType

object DbBuilders {

    /**
     * Returns null for a null or empty list. Otherwise each ImageEntity or PortraitEntity becomes
     * a variant keyed by ImageType.toEnum of its type, and elements of other types are skipped. A
     * later row with the same type overwrites an earlier one. A list holding only other types
     * yields an Image with an empty variant map.
     */
    fun createImage(images: List<*>?): Image? {
        if (images.isNullOrEmpty()) {
            return null
        }

        val image = Image()
        val array: HashMap<ImageType, Image.ImageVariant> = HashMap()
        images.forEach {
            when (it) {
                is ImageEntity -> {
                    array[ImageType.toEnum(it.imageType)] = it.toImageVariant()
                }
                is PortraitEntity -> {
                    array[ImageType.toEnum(it.imageType)] = it.toImageVariant()
                }
            }
        }

        image.variants = array

        return image
    }
}
