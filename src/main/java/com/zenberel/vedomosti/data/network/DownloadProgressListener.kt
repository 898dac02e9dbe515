/*
 * Receives download callbacks: whole percentages from ProgressResponseBody, and onError when a
 * response arrives without a body.
 */
package com.zenberel.vedomosti.data.network

interface DownloadProgressListener {
    fun onProgress(progress: Int)
    fun onError()
}
