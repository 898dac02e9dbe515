/*
 * Wraps an OkHttp response body so that every read from its source reports to a
 * DownloadProgressListener how much has arrived, while content length and type pass through
 * unchanged from the wrapped body.
 */
package com.zenberel.vedomosti.data.network

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

class ProgressResponseBody(private val responseBody: ResponseBody, private val progressListener: DownloadProgressListener?) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    /**
     * The buffered source is built once and cached, so every caller shares one stream and one
     * running byte count.
     */
    override fun source(): BufferedSource = bufferedSource ?: wrapSource(responseBody.source()).buffer().also { bufferedSource = it }

    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {
            private var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0L
                // Progress in percent of the content length; 0 while the length is unknown, 100 once the source is exhausted
                val length = responseBody.contentLength()
                // For example, with a length of 2000 and 500 bytes read so far this gives 25; the
                // final read returning -1 reports 100.
                val progress = if (bytesRead == -1L) 100f else if (length <= 0L) 0f else totalBytesRead.toFloat() / length * 100
                progressListener?.onProgress(progress.toInt())
                return bytesRead
            }
        }
    }

}
