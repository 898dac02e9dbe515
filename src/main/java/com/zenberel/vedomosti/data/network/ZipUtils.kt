package com.zenberel.vedomosti.data.network

import okhttp3.ResponseBody
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import java.util.zip.ZipException

object ZipUtils {

    /**
     * Reads a gzip-compressed body line by line; a body that is not gzipped is returned as plain text.
     */
    @Throws(IOException::class)
    fun decompressBody(responseBody: ResponseBody): String {
        // The whole body is read into memory once, so the fallback below can reuse the same bytes.
        val bytes = responseBody.bytes()
        val inputStream = ByteArrayInputStream(bytes)
        try {
            // The constructor checks the gzip header at once, so a plain body throws ZipException
            // here.
            val gis = try { GZIPInputStream(inputStream) } catch (e: EOFException) { return String(bytes, Charsets.UTF_8) }
            // Without a charset this reader uses the platform default, while the fallback decodes
            // as UTF-8.
            val bufferedReader = BufferedReader(InputStreamReader(gis))
            val sb = StringBuilder()

            // readLine strips line breaks, so a line break is appended between lines.
            var line: String? = bufferedReader.readLine()
            while (line != null) {
                sb.append(line)
                line = bufferedReader.readLine()
                if (line != null) sb.append('\n')
            }

            bufferedReader.close()
            return sb.toString()
        } catch (e: ZipException) {
            // the body has already been read, so the plain text is decoded from those bytes
            return String(bytes, Charsets.UTF_8)
        }
    }
}
