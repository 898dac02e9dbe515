package com.zenberel.vedomosti.data.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.format.ISODateTimeFormat

/**
 * Dates as the servers and the cache write them: ISO 8601 date-times (API, database), HTTP dates
 * (comments), and dotted and slashed dates for display and file paths. A null or malformed input
 * gives null.
 */
object DateTimeUtils {

    fun parseIsoDateTime(text: String?): Date? {
        if (text == null) return null
        return try {
            ISODateTimeFormat.dateTimeParser().parseDateTime(text).toDate()
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * With milliseconds and the default zone's offset, e.g. 2022-07-22T00:00:00.000+03:00.
     */
    fun formatIsoDateTime(date: Date?): String? = date?.let { ISODateTimeFormat.dateTime().print(it.time) }

    fun parseHttpDate(text: String?): Date? {
        if (text == null) return null
        return try {
            httpFormat().parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    fun formatHttpDate(date: Date?): String? = date?.let { httpFormat().format(it) }

    /**
     * E.g. 22.07.2022.
     */
    fun formatDotDate(date: Date?): String? = date?.let { SimpleDateFormat("dd.MM.yyyy", Locale.US).format(it) }

    /**
     * E.g. 2022/07/22.
     */
    fun formatSlashDate(date: Date): String = SimpleDateFormat("yyyy/MM/dd", Locale.US).format(date)

    /**
     * RFC 1123, e.g. Fri, 22 Jul 2022 00:00:00 GMT.
     */
    private fun httpFormat() = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }
}

/**
 * The ISO date-time, or the current time when it is malformed.
 */
fun String.parseIsoDateOrNow(): Date = DateTimeUtils.parseIsoDateTime(this) ?: Date()

fun Date.toIsoString(): String = DateTimeUtils.formatIsoDateTime(this)!!
