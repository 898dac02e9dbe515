/*
 * Normalizes phone numbers as text. It trims the ends, drops everything except digits and '+', and
 * rewrites to a +7 prefix both 11-digit numbers beginning with 8 or 7 and 10-digit numbers.
 */
package com.zenberel.vedomosti.utils

import android.text.TextUtils

object PhoneNumberUtils {

    /**
     * Returns a normalized phone number without formatting symbols.
     */

    fun normalizePhoneNumber(phoneNumber: String): String {
        var phoneNumber = phoneNumber
        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber
        }

        var startIndex = 0
        var endIndex = phoneNumber.length - 1
        var startFound = false

        // Strip leading and trailing whitespace and control characters
        while (startIndex <= endIndex) {
            // The loop advances startIndex past characters up to the space code, then moves
            // endIndex back once a visible character is found. If every character is such,
            // startIndex passes endIndex and the result is empty.
            val index = if (!startFound) startIndex else endIndex
            val match = phoneNumber[index] <= ' '
            if (!startFound) {
                if (!match) {
                    startFound = true
                } else {
                    startIndex++
                }
            } else {
                if (!match) {
                    break
                } else {
                    endIndex--
                }
            }

        }
        phoneNumber = phoneNumber.subSequence(startIndex, endIndex + 1).toString()
        val pattern = Regex("[^0-9+]")
        phoneNumber = pattern.replace(phoneNumber, "")

        // Length is checked after stripping, so '+7…' with 12 characters is left as is. Example: '
        // 8 (912) 345-67-89 ' becomes '89123456789', then '+79123456789'.
        if ((phoneNumber.startsWith("8") || phoneNumber.startsWith("7")) && phoneNumber.length == 11) {
            phoneNumber = phoneNumber.substring(1)
            phoneNumber = "+7" + phoneNumber
        }

        // Exactly ten remaining characters get +7 prepended; other lengths pass through unchanged.
        if (phoneNumber.length == 10) phoneNumber = "+7" + phoneNumber

        return phoneNumber
    }

}
