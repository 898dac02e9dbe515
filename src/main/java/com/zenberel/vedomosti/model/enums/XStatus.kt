/*
 * Converts access status between strings and enum values: toEnum uppercases with the default
 * locale, so "ok" gives OK and all other text, null included, gives FORBIDDEN; toEnum never yields
 * UNKNOWN, and toString writes it as "forbidden".
 */
package com.zenberel.vedomosti.model.enums

import java.io.Serializable
import java.util.Locale

enum class XStatus(paymentAccess: Boolean) : Serializable {
    UNKNOWN(false),
    FORBIDDEN(false),
    OK(true);

    companion object {

        fun toEnum(stringStatus: String?): XStatus {
            return if (stringStatus?.uppercase(Locale.getDefault()) == "OK") {
                OK
            } else {
                FORBIDDEN
            }
        }

        fun toString(xStatus: XStatus?): String {
            return if (xStatus === OK) "OK" else "forbidden"
        }
    }
}
