package com.zenberel.vedomosti.data.network

import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

class ProgressResponseBodyTest {
    @Test
    fun reportsPercentAsTheBodyIsRead() {
        val text = "x".repeat(3 * 8192)
        val reported = ArrayList<Int>()
        val body = ProgressResponseBody(text.toResponseBody(), object : DownloadProgressListener {
            override fun onProgress(progress: Int) {
                reported.add(progress)
            }

            override fun onError() {}
        })

        assertEquals(text, body.string())
        // one report per 8 KiB segment read, and 100 again at the end of the stream
        assertEquals(listOf(33, 66, 100, 100), reported)
    }
}
