/*
 * Checks the date helpers against one fixed instant: ISO timestamps with an offset, HTTP dates in
 * GMT, local dotted and slashed day formats, and the null or fallback results for bad input.
 */
package com.zenberel.vedomosti.data.utils

import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DateTimeUtilsTest {
    // 2022-07-21T21:00:00Z
    private val instant = Date(1658437200000L)

    @Test
    fun isoDatesKeepTheirOffsetAndRoundTrip() {
        // Midnight on the 22nd at +03:00 is 21:00 UTC on the 21st, so both ISO forms, with and
        // without milliseconds, must give the same instant.
        assertEquals(instant, DateTimeUtils.parseIsoDateTime("2022-07-22T00:00:00.000+03:00"))
        assertEquals(instant, DateTimeUtils.parseIsoDateTime("2022-07-22T00:00:00+03:00"))
        assertEquals(instant, DateTimeUtils.parseIsoDateTime(instant.toIsoString()))
    }

    @Test
    fun httpAndDottedDates() {
        assertEquals(instant, DateTimeUtils.parseHttpDate("Thu, 21 Jul 2022 21:00:00 GMT"))
        assertEquals("Thu, 21 Jul 2022 21:00:00 GMT", DateTimeUtils.formatHttpDate(instant))
        // clear() zeroes the fields not set, and 23:59 local time keeps the day on the 2nd in any
        // zone, since both formatters read local time.
        val localDay = Calendar.getInstance().apply { clear(); set(2022, Calendar.JULY, 2, 23, 59) }.time
        assertEquals("02.07.2022", DateTimeUtils.formatDotDate(localDay))
        assertEquals("2022/07/02", DateTimeUtils.formatSlashDate(localDay))
    }

    @Test
    fun malformedAndMissingDates() {
        assertNull(DateTimeUtils.parseIsoDateTime("22.07.2022"))
        assertNull(DateTimeUtils.parseHttpDate("2022-07-22"))
        assertNull(DateTimeUtils.parseIsoDateTime(null))
        // parseIsoDateOrNow falls back to the current time, so its result must be no earlier than
        // a clock reading taken before the call.
        val before = System.currentTimeMillis()
        assertTrue("22.07.2022".parseIsoDateOrNow().time >= before)
    }
}
