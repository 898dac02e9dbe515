/*
 * Converts image size variants between their string keys and enum values, with DEFAULT as the
 * fallback in both directions.
 */
package com.zenberel.vedomosti.model.enums

enum class ImageType {
    MOBILE_HIGH,
    MOBILE_LOW,
    LEVEL1,
    LEVEL2,
    ORIGINAL,
    PREVIEW,
    DEFAULT,
    TYPE1,
    TYPE2,
    TYPE3,
    TYPE4;

    companion object {

        /**
         * Matching is case-sensitive, so "Original" becomes DEFAULT, and no input string here
         * yields PREVIEW.
         */
        fun toEnum(stringImageType: String?): ImageType {
            return when (stringImageType) {
                "mobile_low" -> MOBILE_LOW
                "mobile_high" -> MOBILE_HIGH
                "level1" -> LEVEL1
                "level2" -> LEVEL2
                "type1" -> TYPE1
                "type2" -> TYPE2
                "type3" -> TYPE3
                "type4" -> TYPE4
                "original" -> ORIGINAL
                else -> DEFAULT
            }
        }

        fun toString(imageType: ImageType?): String {
            return when (imageType) {
                MOBILE_LOW -> "mobile_low"
                MOBILE_HIGH -> "mobile_high"
                LEVEL1 -> "level1"
                LEVEL2 -> "level2"
                TYPE1 -> "type1"
                TYPE2 -> "type2"
                TYPE3 -> "type3"
                TYPE4 -> "type4"
                ORIGINAL -> "original"
                // PREVIEW writes as "_preview", which toEnum does not list, so
                // toEnum(toString(PREVIEW)) returns DEFAULT; null and DEFAULT write as "default".
                PREVIEW -> "_preview"
                else -> "default"
            }
        }
    }
}
