/*
 * Maps text alignment between strings and enum values; fromString falls back to LEFT for null or
 * unknown text, and toString writes LEFT or null as "left".
 */
package com.zenberel.vedomosti.model.enums

enum class Align {
    LEFT,
    RIGHT,
    CENTER;

    companion object {

        fun fromString(stringAlign: String?): Align {
            return when (stringAlign) {
                "center" -> CENTER
                "right" -> RIGHT
                else -> LEFT
            }
        }

        fun toString(align: Align?): String {
            return when (align) {
                CENTER -> "center"
                RIGHT -> "right"
                else -> "left"
            }
        }
    }
}
