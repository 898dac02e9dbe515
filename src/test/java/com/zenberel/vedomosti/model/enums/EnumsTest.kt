/*
 * Checks how two enums read server strings: DocumentType maps names both ways and maps null to
 * DEFAULT, and Align matches names by exact case, falling back to LEFT.
 */
package com.zenberel.vedomosti.model.enums

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnumsTest {
    @Test
    fun documentTypeReadsTheServerNames() {
        assertEquals(DocumentType.ARTICLE, DocumentType.toEnum("articles"))
        // DEFAULT's server name reads back as BASE_DOCUMENT, not as DEFAULT.
        assertEquals(DocumentType.BASE_DOCUMENT, DocumentType.toEnum(DocumentType.toString(DocumentType.DEFAULT)))
        assertEquals(DocumentType.DEFAULT, DocumentType.toEnum(null))
    }

    @Test
    fun alignIsCaseSensitive() {
        assertEquals(Align.CENTER, Align.fromString("center"))
        // "Center" differs only in case, yet it misses the match and gets the LEFT fallback.
        assertEquals(Align.LEFT, Align.fromString("Center"))
    }
}
