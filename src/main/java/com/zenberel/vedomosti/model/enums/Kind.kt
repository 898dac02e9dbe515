/*
 * Converts text block kinds between strings and enum values; fromString matches case-sensitively,
 * so "q" or "H1" give DEFAULT while "Q" gives Q, and toString writes null or DEFAULT as "default".
 */
package com.zenberel.vedomosti.model.enums

enum class Kind {
    PLAIN,
    H1,
    Q,
    DEFAULT;

    companion object {

        fun fromString(stringKind: String?): Kind {
            return when (stringKind) {
                "plain" -> PLAIN
                "h1" -> H1
                "Q" -> Q
                else -> DEFAULT
            }
        }

        fun toString(kind: Kind?): String {
            return when (kind) {
                PLAIN -> "plain"
                H1 -> "h1"
                Q -> "Q"
                else -> "default"
            }
        }
    }
}
