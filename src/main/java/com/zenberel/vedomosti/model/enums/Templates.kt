/*
 * Converts layout template names between strings and enum values.
 */
package com.zenberel.vedomosti.model.enums

enum class Templates {
    STORY,
    SLIDER,
    DETAILS,
    MEDIUM_BANNER,
    EDITORIAL,
    SMALL_NO_BANNER;

    companion object {

        /**
         * The empty string maps to STORY, but null and any unknown name, e.g. "hero", map to
         * SMALL_NO_BANNER.
         */
        fun toEnum(stringTemplate: String?): Templates {
            return when (stringTemplate) {
                "story" -> STORY
                "slider" -> SLIDER
                "medium_banner" -> MEDIUM_BANNER
                "details" -> DETAILS
                "editorial" -> EDITORIAL
                "small_no_banner" -> SMALL_NO_BANNER
                "" -> STORY
                else -> SMALL_NO_BANNER
            }
        }

        /**
         * SMALL_NO_BANNER and null both write as "small_no_banner", so an unknown name read
         * through toEnum comes back out as that string.
         */
        fun toString(template: Templates?): String {
            return when (template) {
                STORY -> "story"
                SLIDER -> "slider"
                DETAILS -> "details"
                MEDIUM_BANNER -> "medium_banner"
                EDITORIAL -> "editorial"
                else -> "small_no_banner"
            }
        }
    }
}
