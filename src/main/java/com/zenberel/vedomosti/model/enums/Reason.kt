/*
 * Converts access reasons between strings and enum values, where paymentAccess is true for
 * SUBSCRIBER and IP only. toEnum lowercases with the default locale before matching, so "IP" gives
 * IP, and null or unknown text gives NOT_SUBSCRIBER.
 */
package com.zenberel.vedomosti.model.enums

import java.io.Serializable
import java.util.Locale

enum class Reason(val paymentAccess: Boolean) : Serializable {
    SUBSCRIBER(true),
    IP(true),
    NOT_SUBSCRIBER(false);

    companion object {

        fun toEnum(stringReason: String?): Reason {
            return when (stringReason?.lowercase(Locale.getDefault())) {
                "subscriber" -> SUBSCRIBER
                "ip" -> IP
                else -> NOT_SUBSCRIBER
            }
        }

        fun toString(reason: Reason?): String {
            return when (reason) {
                SUBSCRIBER -> "subscriber"
                IP -> "ip"
                else -> "not_subscriber"
            }
        }
    }
}
