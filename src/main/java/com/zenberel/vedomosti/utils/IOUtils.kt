package com.zenberel.vedomosti.utils

import java.io.Closeable
import java.io.IOException

object IOUtils {
    /**
     * Closes the stream, if any, ignoring an error on close.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
