/*
 * Checks that ZipUtils.decompressBody unpacks a gzip-compressed body and passes plain text through
 * unchanged, with an embedded newline surviving both paths.
 */
package com.zenberel.vedomosti.data.network

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

class ZipUtilsTest {
    @Test
    fun unpacksGzipAndPassesPlainTextThrough() {
        val packed = ByteArrayOutputStream()
        // use closes the gzip stream, which writes its trailer before the bytes are taken.
        GZIPOutputStream(packed).use { it.write("{\"a\":\n1}".toByteArray()) }

        assertEquals("{\"a\":\n1}", ZipUtils.decompressBody(packed.toByteArray().toResponseBody()))
        assertEquals("{\"a\":\n1}", ZipUtils.decompressBody("{\"a\":\n1}".toResponseBody()))
    }
}
