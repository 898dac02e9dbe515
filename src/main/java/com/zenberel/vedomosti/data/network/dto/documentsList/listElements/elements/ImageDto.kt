/*
 * Reads an image JSON object with several named size variants, each holding a URL, width and
 * height, and builds a cache-model Image from it. toImage checks each variant field, converts the
 * ones present through toImageVariant, and keys them by ImageType in a map.
 */
package com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.enums.ImageType

class ImageDto {

    class ImageInstanceDto {
        @JsonProperty("url")
        val url: String? = null

        @JsonProperty("width")
        val width: Int? = null

        @JsonProperty("height")
        val height: Int? = null

        /**
         * Copies the three values unchanged, so any of them stays null when the JSON leaves it
         * out.
         */
        fun toImageVariant(): Image.ImageVariant {
            val imageVariant = Image.ImageVariant()
            imageVariant.url = url
            imageVariant.width = width
            imageVariant.heigth = height
            return imageVariant
        }
    }

    /**
     * Preview and original are private, so callers reach them only through toImage; the other
     * variants can also be read directly.
     */
    @JsonProperty("_preview")
    private val preview: ImageInstanceDto? = null

    @JsonProperty("original")
    private val original: ImageInstanceDto? = null

    @JsonProperty("default")
    val defaultImage: ImageInstanceDto? = null

    @JsonProperty("mobile_high")
    val mobileHigh: ImageInstanceDto? = null

    @JsonProperty("mobile_low")
    val mobileLow: ImageInstanceDto? = null

    @JsonProperty("level1")
    val level1: ImageInstanceDto? = null

    @JsonProperty("level2")
    val level2: ImageInstanceDto? = null

    @JsonProperty("type1")
    val type1: ImageInstanceDto? = null

    @JsonProperty("type2")
    val type2: ImageInstanceDto? = null

    @JsonProperty("type3")
    val type3: ImageInstanceDto? = null

    @JsonProperty("type4")
    val type4: ImageInstanceDto? = null

    fun toImage(): Image {

        val image = Image()
        // Each call builds a new map, so every Image gets its own variants. Each ImageType key is
        // set at most once.
        val variants = HashMap<ImageType, Image.ImageVariant>()

        // Example: JSON with only original and mobile_low gives two entries, ORIGINAL and
        // MOBILE_LOW. With no variants at all, the Image gets an empty map, not null.
        if (preview != null) { variants[ImageType.PREVIEW] = preview.toImageVariant() }
        if (original != null) { variants[ImageType.ORIGINAL] = original.toImageVariant() }
        if (mobileHigh != null) { variants[ImageType.MOBILE_HIGH] = mobileHigh.toImageVariant() }
        if (mobileLow != null) { variants[ImageType.MOBILE_LOW] = mobileLow.toImageVariant() }
        if (level1 != null) { variants[ImageType.LEVEL1] = level1.toImageVariant() }
        if (level2 != null) { variants[ImageType.LEVEL2] = level2.toImageVariant() }
        if (type1 != null) { variants[ImageType.TYPE1] = type1.toImageVariant() }
        if (type2 != null) { variants[ImageType.TYPE2] = type2.toImageVariant() }
        if (type3 != null) { variants[ImageType.TYPE3] = type3.toImageVariant() }
        if (type4 != null) { variants[ImageType.TYPE4] = type4.toImageVariant() }

        image.variants = variants
        return image
    }
}
